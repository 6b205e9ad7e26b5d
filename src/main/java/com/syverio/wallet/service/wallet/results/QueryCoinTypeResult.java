package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.CoinType;

/**
 * Get result of all possible address coin type
 *
 */
public final class QueryCoinTypeResult {
    /**
     * All possible coin item list
     */
    public CoinType[] coinItems = new CoinType[]{};

    /**
     * The address excluded private key prefix and checksum
     */
    public String trimmedAddress = "";
}
