package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * EOS RAM price as a decimal string.
 */
public class EosRamPriceResponse {
    /**
     * No default: an absent key leaves null, sent to JavaScript as null.
     */
    @SerializedName("ram_price")
    public String ramPrice;
}
