/*
 * Reply of the three ABI endpoints and submitWalletConnectSignedTx; all three fields default to
 * empty strings.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SignedTxResult {
    @SerializedName("txid")
    public String txid = "";
    @SerializedName("signed_tx")
    public String signedTx = "";
    @SerializedName("output")
    public String output = "";
}
