package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wallet and address for a gas limit estimate.
 */
public class EstimateGasRequest {
    /**
     * An unset walletId is sent as 0; a null address is left out.
     */
    @SerializedName("wallet_id")
    public long walletId;

    @SerializedName("address")
    public String address;
}
