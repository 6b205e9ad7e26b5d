/*
 * Reply of WalletApi.deleteSecureToken, holding a txid string that starts empty.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TxidResponse {
    @SerializedName("txid")
    public String txid = "";
}
