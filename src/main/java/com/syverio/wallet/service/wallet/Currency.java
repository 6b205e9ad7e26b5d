/*
 * Describes one currency or token: identity, display data, decimals, chain, and the public
 * currency a private one maps to. The four constructors fill fields in growing detail; one given
 * no chain id sets it to -1, and one given no privacy data marks the currency public, with
 * mapToPublicType -1 and empty mapping strings. Equality and hashing use only the currency number
 * and token address, so instances that differ only in symbol or chain are equal.
 */
package com.syverio.wallet.service.wallet;

import java.util.Objects;

public final class Currency {

  /**
   * Sentinel for an unresolved currency: number 0, empty token address, symbol and name UNKNOWN.
   */
  public static final Currency Unknown = new Currency(0, "", "UNKNOWN", "UNKNOWN", 0, "");
  public final long currency;
  public final String tokenAddress;
  public final String symbol;
  public final String displayName;
  public final long tokenVersion;
  public final String tokenDecimals;
  /**
   * Not final, so a chain id can be set after construction; -1 means none was given.
   */
  public long chainId;
  public final boolean isPrivate;
  public final long mapToPublicType;
  public final String mapToPublicTokenAddress;
  public final String mapToPublicName;
  public final boolean canCreateFinanceWallet;
  /**
   * Only the fourteen-argument constructor sets these two; otherwise they stay empty until
   * assigned.
   */
  public String chainName = "";
  public String caip2ChainId = "";

  public Currency(long currency, String tokenAddress, String symbol, String displayName, long tokenVersion, String tokenDecimals) {
    this.currency = currency;
    this.tokenAddress = tokenAddress;
    this.symbol = symbol;
    this.displayName = displayName;
    this.tokenVersion = tokenVersion;
    this.tokenDecimals = tokenDecimals;
    this.chainId = -1;
    this.isPrivate = false;
    this.mapToPublicType = -1;
    this.mapToPublicTokenAddress = "";
    this.mapToPublicName = "";
    this.canCreateFinanceWallet = false;
  }

  /**
   * Public currency with a given chain id.
   */
  public Currency(long currency, String tokenAddress, String symbol, String displayName, long tokenVersion, String tokenDecimals, long chainId) {
    this.currency = currency;
    this.tokenAddress = tokenAddress;
    this.symbol = symbol;
    this.displayName = displayName;
    this.tokenVersion = tokenVersion;
    this.tokenDecimals = tokenDecimals;
    this.chainId = chainId;
    this.isPrivate = false;
    this.mapToPublicType = -1;
    this.mapToPublicTokenAddress = "";
    this.mapToPublicName = "";
    this.canCreateFinanceWallet = false;
  }

  /**
   * The two booleans come as isPrivate then canCreateFinanceWallet, before the mapping fields,
   * which is not field order, so check argument order at call sites.
   */
  public Currency(long currency, String tokenAddress, String symbol, String displayName, long tokenVersion, String tokenDecimals, boolean isPrivate, boolean canCreateFinanceWallet, long mapToPublicType, String mapToPublicTokenAddress, String mapToPublicName) {
    this.currency = currency;
    this.tokenAddress = tokenAddress;
    this.symbol = symbol;
    this.displayName = displayName;
    this.tokenVersion = tokenVersion;
    this.tokenDecimals = tokenDecimals;
    this.chainId = -1;
    this.isPrivate = isPrivate;
    this.mapToPublicType = mapToPublicType;
    this.mapToPublicTokenAddress = mapToPublicTokenAddress;
    this.mapToPublicName = mapToPublicName;
    this.canCreateFinanceWallet = canCreateFinanceWallet;
  }

  /**
   * Only constructor that sets every field, including chainName and caip2ChainId.
   */
  public Currency(long currency, String tokenAddress, String symbol, String displayName, long tokenVersion, String tokenDecimals, long chainId, boolean isPrivate, boolean canCreateFinanceWallet, long mapToPublicType, String mapToPublicTokenAddress, String mapToPublicName, String chainName, String caip2ChainId) {
    this.currency = currency;
    this.tokenAddress = tokenAddress;
    this.symbol = symbol;
    this.displayName = displayName;
    this.tokenVersion = tokenVersion;
    this.tokenDecimals = tokenDecimals;
    this.chainId = chainId;
    this.isPrivate = isPrivate;
    this.mapToPublicType = mapToPublicType;
    this.mapToPublicTokenAddress = mapToPublicTokenAddress;
    this.mapToPublicName = mapToPublicName;
    this.canCreateFinanceWallet = canCreateFinanceWallet;
    this.chainName = chainName;
    this.caip2ChainId = caip2ChainId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Currency currency = (Currency) o;
    // The local variable shadows the field, hence this.currency on the left.
    return this.currency == currency.currency && Objects.equals(tokenAddress, currency.tokenAddress);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields equals compares, so equal instances hash alike.
    return Objects.hash(currency, tokenAddress);
  }
}
