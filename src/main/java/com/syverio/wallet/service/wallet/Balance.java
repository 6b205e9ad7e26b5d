package com.syverio.wallet.service.wallet;

/**
 * Amounts are kept as strings, so they are not rounded through floating point; each starts at "0".
 */
public final class Balance {

  /**
   * total balance
   */
  public String balance = "0";
  /**
   * available balance of base coin
   */
  public String tokenBalance = "0";
  /**
   * unconfirmed balance of base coin
   */
  public String unconfirmedBalance = "0";
  /**
   * all available balances of tokens or asset on this wallet
   */
  public String[] tokens = new String[0];
  /**
   * available balance, free to transfer
   */
  public String availableBalance = "0";
  /**
   * all available balances of tokens or asset on this wallet, by token id
   */
  public TokenIdAmount[] tokenIdAmounts = new TokenIdAmount[0];
}
