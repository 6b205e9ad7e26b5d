/*
 * Gson request body naming one transaction by its currency number and txid.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One transaction of one currency.
 */
public class TransactionInfoRequest {
    @SerializedName("currency")
    public long currency;

    @SerializedName("txid")
    public String txid;
}
