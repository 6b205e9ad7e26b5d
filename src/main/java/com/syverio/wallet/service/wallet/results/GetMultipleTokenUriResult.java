package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.TokenUri;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of the getMultipleTokenUri API.
 *
 */
public final class GetMultipleTokenUriResult {
    /**
     * Multiple tokens uri in map, key is {@link TokenUri#tokenId} and value is the {@link TokenUri}.
     */
    public Map<String, TokenUri> tokenUriMap = new HashMap<>();
}
