/*
 * Body of users/verifypincode, wrapping the PIN credentials to be checked.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class VerifyPinCodeRequest {
    @SerializedName("pin")
    public PinCredentials pin;
}
