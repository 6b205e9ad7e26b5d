package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.Fee;

/**
 * Get result of transaction fees
 *
 */
public final class GetTransactionFeeResult {
    /**
     * The high priced transaction fee
     */
    public Fee high = new Fee();

    /**
     * The medium priced transaction fee
     */
    public Fee medium = new Fee();

    /**
     * The low priced transaction fee
     */
    public Fee low = new Fee();

    /**
     * The minimum withdrawal amount
     */
    public String withdrawMin;
}
