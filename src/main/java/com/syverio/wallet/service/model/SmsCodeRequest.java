/*
 * Body for WalletApi.requestSmsCode: an OTP type code and a duration, both numeric.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SmsCodeRequest {
    @SerializedName("otp_type")
    public int otpType;
    @SerializedName("duration")
    public long duration;
}
