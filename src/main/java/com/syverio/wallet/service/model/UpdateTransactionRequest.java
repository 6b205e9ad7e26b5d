/*
 * Body for the PUT in WalletApi.updateTransaction, carrying an amount and fee as strings plus PIN
 * credentials.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class UpdateTransactionRequest {

    @SerializedName("amount")
    public String amount;

    @SerializedName("fee")
    public String fee;

    @SerializedName("pin")
    public PinCredentials pin;
}
