package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Next nonce including pending transactions.
 */
public class NonceResponse {
    /**
     * A long, so it reaches JavaScript as a double.
     */
    @SerializedName("nonce")
    public long nonce;
}
