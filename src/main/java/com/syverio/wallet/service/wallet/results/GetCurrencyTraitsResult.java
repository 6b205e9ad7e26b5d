/*
 * Three optional currency traits kept as strings, each empty unless set.
 */
package com.syverio.wallet.service.wallet.results;

/** Optional currency traits */
public final class GetCurrencyTraitsResult {
    public String granularity = "";
    public String existentialDeposit = "";
    public String minimumAccountBalance = "";
}
