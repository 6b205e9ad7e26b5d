/*
 * Body of users/otp/verify, pairing an action token with the OTP code. Both are empty strings by
 * default.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class OtpVerifyRequest {
    @SerializedName("action_token")
    public String actionToken = "";
    @SerializedName("code")
    public String code = "";
}
