package com.syverio.wallet.service.wallet;

/**
 * Amount is a string defaulting to "0" and the id defaults to empty.
 */
public class TokenIdAmount {

  /**
   * token id
   */
  public String tokenId = "";
  /**
   * amount of token id
   */
  public String amount = "0";

}
