package com.syverio.wallet.service.model;

import com.syverio.wallet.service.wallet.Fee;
import com.google.gson.annotations.SerializedName;

/**
 * Three fee levels, each read straight into Fee (amount, description).
 */
public class TransactionFeeResponse {
    /**
     * Each level starts as a new Fee, so an absent level is not null; withdrawMin has no default.
     */
    @SerializedName("high")
    public Fee high = new Fee();

    @SerializedName("medium")
    public Fee medium = new Fee();

    @SerializedName("low")
    public Fee low = new Fee();

    @SerializedName("withdraw_min")
    public String withdrawMin;
}
