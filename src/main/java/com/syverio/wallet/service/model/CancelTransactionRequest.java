/*
 * Body for WalletApi.cancelWalletConnectTransaction, naming the transaction by access id and
 * carrying a fee string and PIN credentials.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class CancelTransactionRequest {
    @SerializedName("access_id")
    public String accessId;
    @SerializedName("fee")
    public String fee;
    @SerializedName("pin")
    public PinCredentials pin;
}
