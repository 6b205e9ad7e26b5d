package com.syverio.wallet.service.wallet.results;

/**
 * Returned info of Nonce
 *
 */
public final class GetNonceResult {
    /**
     * Zero until the service fills it in.
     */
    public long nonce = 0;
}
