/*
 * Reply of WalletApi.signMessage and signEthMessage holding the signed message text.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SignMessageResponse {
    @SerializedName("signed_message")
    public String signedMessage = "";
}
