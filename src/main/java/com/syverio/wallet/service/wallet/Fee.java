package com.syverio.wallet.service.wallet;

/**
 * Amount is a string, starting at "0", and the description starts empty.
 */
public final class Fee {

  /**
   * fee amount
   */
  public String amount = "0";
  /**
   * description of this fee
   */
  public String description = "";
}
