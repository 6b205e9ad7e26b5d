/*
 * Signing reply shared by four WalletApi endpoints: a signed transaction and a string-to-string
 * signatures map.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SignTypedDataResponse {
    @SerializedName("signed_tx")
    public String signedTx;

    @SerializedName("signatures")
    public Map<String, String> signatures;
}
