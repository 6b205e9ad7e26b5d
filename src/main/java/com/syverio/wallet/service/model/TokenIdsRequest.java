/*
 * Body for WalletApi.getTokenIds; tokenIds starts as an empty array.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TokenIdsRequest {
    @SerializedName("token_ids")
    public String[] tokenIds = new String[0];
}
