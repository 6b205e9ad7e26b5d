package com.syverio.wallet.service.wallet.results;

/**
 * The result of the setSolTokenAccountTransaction API
 *
 */
public final class SetSolTokenAccountTransactionResult {
    /**
     * The transaction ID
     */
    public String txid = "";
}
