package com.syverio.wallet.service.wallet.results;

/**
 * Get result of request secure token
 *
 */
public final class RequestSecureTokenResult {

    /**
     * Secure token expiration time.
     */
    public long expireTime = 0;

    /**
     * Secure token.
     */
    public String unlockToken = "";
}
