/*
 * Signing body that names a user and a wallet by numeric id, with the sign parameters as one
 * string plus PIN credentials.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class SignParamsRequest {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("wallet_id")
    public long walletId;
    @SerializedName("sign_params")
    public String signParams;
    @SerializedName("pin")
    public PinCredentials pin;
}
