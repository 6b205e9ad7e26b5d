/*
 * PIN proof object that many requests in this package send under their pin key. Every field
 * defaults to an empty string.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinCredentials {
    @SerializedName("pinhash")
    public String pinhash = "";

    // One-time key
    @SerializedName("otkey")
    public String otkey = "";

    // PIN token
    @SerializedName("token")
    public String token = "";

    /**
     * The fields are empty strings rather than null, so Gson writes unused fields as "" instead of
     * dropping them.
     */
    @SerializedName("action_token")
    public String actionToken = "";

    @SerializedName("signature")
    public String signature = "";

    // SMS OTP code
    @SerializedName("sms_code")
    public String smsCode = "";
}
