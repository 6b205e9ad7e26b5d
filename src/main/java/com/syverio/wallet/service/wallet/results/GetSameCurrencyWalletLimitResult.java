package com.syverio.wallet.service.wallet.results;

/**
 * Get result of same currency wallet limit
 *
 */
public final class GetSameCurrencyWalletLimitResult {
    /**
     * Maximum number of wallets allowed to share one currency.
     */
    public long walletLimit;
}
