/*
 * Body for WalletApi.estimateTransactions; every field has a default, so a partly filled request
 * still serialises each key.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class EstimateTransactionsRequest {
    @SerializedName("currency")
    public long currency = 0;

    /**
     * Sent under the annotation's key, not the field name.
     */
    @SerializedName("token_adress")
    public String tokenAddress = "";

    @SerializedName("amount")
    public String amount = "";

    @SerializedName("fee")
    public String fee = "";

    @SerializedName("wallet_id")
    public long walletId = 0;


    @SerializedName("to_address")
    public String toAddress = "";
}
