/*
 * Body for WalletApi.sendTenderTransaction: a uuid plus a raw JSON payload held as a string, so it
 * travels escaped, not as a nested object.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TenderTransactionRequest {
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("raw_json")
    public String rawJson;
}
