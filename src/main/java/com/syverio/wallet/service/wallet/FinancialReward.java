/*
 * One reward entry: a source user code and its amount as a string.
 */
package com.syverio.wallet.service.wallet;

public final class FinancialReward {

  public String fromUserCode;
  public String amount;

}
