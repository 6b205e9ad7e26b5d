package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.AddressTags;

import java.util.Map;

/**
 * Get result of get addresses tags
 *
 */
public final class GetAddressesTagsResult {
    /**
     * The map of the address to tags
     */
    public Map<String, AddressTags> addressTagMap;
}
