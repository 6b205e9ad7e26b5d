/*
 * Reply of WalletApi.createSolTokenAccount holding a transaction id, null if absent.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SolTokenAccountResult {
    @SerializedName("txid")
    public String txid;
}
