package com.syverio.wallet.service.wallet.results;

/**
 * Get result of replacing transaction
 *
 */
public final class ReplaceTransactionResult {
    /**
     * The txid of the newly replaced transaction
     */
    public String txid;

    /**
     * Txno of the newly replaced transaction
     */
    public long txno;
}
