/*
 * Market snapshot for one currency, with price, trend, capitalization and dominance as strings and
 * a numeric query date.
 */
package com.syverio.wallet.service.wallet;

public final class MarketInfo {

  public String currency = "";
  public String symbol = "";
  public String price = "";
  public String trend = "";
  public String capitalization = "";
  public String dominance = "";
  public long queryDate = 0;
  public String iconUrl = "";

}
