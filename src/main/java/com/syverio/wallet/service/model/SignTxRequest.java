/*
 * Body shared by WalletApi.signTransaction and signCommonTx: transaction text to sign plus PIN
 * credentials.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class SignTxRequest {
    @SerializedName("sign_tx")
    public String signTx;

    @SerializedName("pin")
    public PinCredentials pin;
}
