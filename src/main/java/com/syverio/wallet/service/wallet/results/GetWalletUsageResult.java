package com.syverio.wallet.service.wallet.results;

/**
 * Get result of wallet usage
 *
 */
public final class GetWalletUsageResult {

    /**
     * Both values are decimal strings that default to "0".
     */
    public String dailyTransactionAmountUsage = "0";
    public String dailyTransactionAmountQuota = "0";
}
