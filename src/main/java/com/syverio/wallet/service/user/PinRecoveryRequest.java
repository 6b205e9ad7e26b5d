/*
 * Body of users/pin/recovery, pairing PIN credentials with a code string.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinRecoveryRequest {
    @SerializedName("pin")
    public PinCredentials pin;
    @SerializedName("code")
    public String code;
}
