/*
 * Typed-data signing body, shaped like SignParamsRequest but carrying typed_data as a string in
 * place of sign_params.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class TypedDataSignRequest {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("wallet_id")
    public long walletId;
    @SerializedName("typed_data")
    public String typedData;
    @SerializedName("pin")
    public PinCredentials pin;
}
