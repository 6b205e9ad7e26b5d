/*
 * Gson request body asking for several txids of one currency at once; the response maps each
 * answer back by its txid.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Several transactions of one currency.
 */
public class TransactionsInfoRequest {
    @SerializedName("currency")
    public long currency;

    @SerializedName("txids")
    public String[] txids;
}
