package com.syverio.wallet.service.wallet.results;

/**
 * Get result of creating a transaction
 *
 */
public final class CreateTransactionResult {
    /**
     * The transaction ID. It can be used
     * for later query. You want to display this to the user.
     */
    public String txid;

    /**
     * The signed raw transaction, ready for send.
     */
    public String signedTx;

    /**
     * The transaction number.
     */
    public long txno;

    /**
     * Actual transaction fee in real WAN (EOS Blockchain only)
     */
    public String realFee;
}
