package com.syverio.wallet.service.wallet;

import java.util.Map;

/**
 * Plain data holder; every field starts at its Java default, so tags and providers are null until
 * set.
 */
public final class AddressTags {

  /**
   * whether blacklisted
   */
  public boolean blackList;
  /**
   * whether whitelisted
   */
  public boolean whiteList;
  public double score;
  /**
   * provider name
   */
  public String provider;
  public String[] tags;
  /**
   * full details by map, key is the provider name
   */
  public Map<String, String[]> providers;
}
