/*
 * Holds a chain's name and CAIP-2 id; currency starts at -1.
 */
package com.syverio.wallet.service.wallet;

public final class ChainInfo {

  public long currency = -1;
  public String chainName = "";
  public String caip2ChainId = "";

}
