package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Contract addresses and token ids pair up by index.
 */
public class MultipleTokenUriRequest {
    /**
     * Both arrays must have the same length.
     */
    @SerializedName("contract_addresses")
    public String[] contractAddresses;

    @SerializedName("token_ids")
    public String[] tokenIds;
}
