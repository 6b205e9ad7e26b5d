/*
 * Gas limit read by Gson from the gas_limit key.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Estimated gas limit.
 */
public class EstimateGasResponse {
    @SerializedName("gas_limit")
    public long gasLimit;
}
