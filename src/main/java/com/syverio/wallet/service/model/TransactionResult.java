/*
 * Reply of WalletApi.updateTransaction: transaction number, id and pin token, defaulting to 0 and
 * empty strings.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TransactionResult {
    @SerializedName("txno")
    public long txno;
    @SerializedName("txid")
    public String txid = "";
    @SerializedName("pin_token") public String pinToken = "";
}
