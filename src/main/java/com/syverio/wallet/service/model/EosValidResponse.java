package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an EOS account name is well formed and whether it exists.
 */
public class EosValidResponse {
    /**
     * An absent key reads as false, the same as a negative answer.
     */
    @SerializedName("valid")
    public boolean valid;

    @SerializedName("exist")
    public boolean exist;
}
