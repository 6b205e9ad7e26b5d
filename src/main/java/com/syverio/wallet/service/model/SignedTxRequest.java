/*
 * Body posted to both sendSignedTx endpoints, carrying the signed transaction text.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SignedTxRequest {
    @SerializedName("signed_tx")
    public String signedTx;
}
