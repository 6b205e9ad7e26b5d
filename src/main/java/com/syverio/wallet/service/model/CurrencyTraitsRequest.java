package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Names the currency whose traits are asked for.
 */
public class CurrencyTraitsRequest {
    /**
     * Unset, walletId and tokenId are sent as 0, while null strings are left out by Gson's
     * default.
     */
    @SerializedName("wallet_id")
    public long walletId;

    @SerializedName("contract_address")
    public String contractAddress;

    @SerializedName("token_id")
    public long tokenId;

    @SerializedName("id")
    public String id;
}
