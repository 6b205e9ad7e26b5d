package com.syverio.wallet.service.wallet.results;

/**
 * Get result of sending a signed raw transaction
 *
 */
public final class SendSignedTxResult {
    /**
     * The result of send a signed raw transaction
     */
    public boolean state = false;

    /**
     * The transaction ID. It can be used
     * for later query. You want to display this to the user.
     */
    public String txid = "";
}
