/*
 * Pairs an address with its currency and token, plus the public currency and token it maps to.
 */
package com.syverio.wallet.service.wallet;

public class BalanceAddress {

  public long currency;
  public long mapToPublicCurrency;
  public String tokenAddress = "";
  public String mapToPublicTokenAddress = "";
  public String address = "";
  public boolean isPrivate = false;

}
