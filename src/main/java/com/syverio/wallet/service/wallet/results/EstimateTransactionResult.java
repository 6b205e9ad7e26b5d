package com.syverio.wallet.service.wallet.results;

/**
 * Get result of estimate transaction amount
 *
 */
public final class EstimateTransactionResult {

    /**
     * Transaction amount
     */
    public String tranasctionAmout;

    /**
     * Platform fee
     */
    public String platformFee;

    /**
     * Blockchain fee
     */
    public String blockchainFee;

    /**
     * Minimum withdraw amount
     */
    public String withdrawMin;

    /**
     *  Transaction amount
     */
    public String transactionAmount;
}
