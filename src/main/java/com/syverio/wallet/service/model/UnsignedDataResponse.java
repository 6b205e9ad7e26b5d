package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unsigned data of a WalletConnect request; defaults to empty.
 */
public class UnsignedDataResponse {
    /**
     * An absent key keeps "".
     */
    @SerializedName("unsigned_data")
    public String unsignedData = "";
}
