/*
 * Token metadata with empty defaults and an Unknown standard; balance alone has no default and
 * starts null.
 */
package com.syverio.wallet.service.wallet;

import com.syverio.wallet.service.wallet.results.TokenStandard;

public final class TokenMeta {

  public String tokenAddress = "";
  public String name = "";
  public String symbol = "";
  public String uri = "";
  public long decimals = 0;
  public String supply = "";
  public TokenStandard tokenStandard = TokenStandard.Unknown;
  public String balance;

}
