/*
 * Describes one wallet: id, address, type, name, parent, currency and chain, deposit addresses,
 * and its mapping to a public currency.
 */
package com.syverio.wallet.service.wallet;

public final class Wallet {

  /**
   * Type codes are plain int constants; the values defined are 0, 2 and 3.
   */
  public class Type {
    public static final int REGULAR = 0;
    public static final int MAPPED_WALLET = 2;
    public static final int RELAYER_WALLET = 3;
  }

  public long walletId;

  /**
   * wallet address
   */
  public String address = "";

  /**
   * Defaults to REGULAR, code 0.
   */
  public int type = Type.REGULAR;

  public String name = "";

  /**
   * associated parent wallet id
   */
  public long parentWalletId;
  public long currency;
  public String chainName = "";
  public String caip2ChainId = "";
  public String tokenAddress = "";
  public long chainId;
  public String walletCode;
  public String currencySymbol = "";
  public DepositAddress[] depositAddresses;
  public boolean isPrivate;
  public long mapToPublicCurrency;
  public String mapToPublicTokenAddress;
  public String mapToPublicName;
  public boolean isPrivateDisabled;
}
