package com.syverio.wallet.service.wallet.results;

/**
 * Get result of adding tender-bid transaction
 *
 */
public final class AddTenderTransactionResult {
    /**
     * The uuid of the tender-bid which is created by {@code addTenderTransaction}
     */
    public String uuid;
}
