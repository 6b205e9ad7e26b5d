package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.TokenMeta;

/**
 * The result of the getSolNftTokens API
 *
 */
public final class GetSolNftTokensResult {

    /**
     * Defaults to an empty array so callers need no null check.
     */
    public TokenMeta[] tokens = new TokenMeta[]{};

}
