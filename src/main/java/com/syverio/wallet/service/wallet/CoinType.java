/*
 * Immutable key made of a currency number and a token address; equals and hashCode both use the
 * pair, so it works as a map or set key.
 */
package com.syverio.wallet.service.wallet;

import java.util.Objects;

public final class CoinType {

  /**
   * Sentinel pair of currency 0 and an empty token address.
   */
  public static final CoinType Unknown = new CoinType(0, "");
  public final long currency;
  public final String tokenAddress;

  public CoinType(long currency, String tokenAddress) {
    this.currency = currency;
    this.tokenAddress = tokenAddress;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CoinType coinType = (CoinType) o;
    // Objects.equals lets a null token address match only another null.
    return currency == coinType.currency && Objects.equals(tokenAddress, coinType.tokenAddress);
  }

  @Override
  public int hashCode() {
    return Objects.hash(currency, tokenAddress);
  }
}
