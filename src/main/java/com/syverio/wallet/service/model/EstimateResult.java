/*
 * Reply of WalletApi.estimateTransactions giving amount and fee figures as strings.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class EstimateResult {
    /**
     * withdrawMin is the one field without an initializer, so it is null when the reply omits it.
     */
    @SerializedName("withdraw_min")
    public String withdrawMin;
    @SerializedName("tx_amount")
    public String txAmount = "";
    @SerializedName("platform_fee")
    public String platformFee = "";
    @SerializedName("chain_fee")
    public String chainFee = "";
}
