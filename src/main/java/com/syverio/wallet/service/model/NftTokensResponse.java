package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * NFT tokens of a wallet; defaults to an empty array.
 */
public class NftTokensResponse {
    /**
     * An absent key keeps the empty array.
     */
    @SerializedName("tokens")
    public TokenInfo[] tokens = new TokenInfo[0];
}
