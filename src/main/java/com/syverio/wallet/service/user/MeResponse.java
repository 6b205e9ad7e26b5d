/*
 * Reply of users/me, describing the user's account flags, such as SMS verification, PIN, security
 * questions and biometrics, along with profile strings such as name, email, phone and referral
 * codes.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class MeResponse {
    /**
     * The flags are primitive booleans, so a key missing from the reply reads as false, not null.
     */
    @SerializedName("sms_verified")
    public boolean smsVerified;
    @SerializedName("skip_sms_verify")
    public boolean skipSmsVerify;
    @SerializedName("account_skip_sms_verify")
    public boolean accountSkipSmsVerify;
    @SerializedName("enable_biometrics")
    public boolean enableBiometrics;
    @SerializedName("set_pin")
    public boolean setPin;
    @SerializedName("set_security_questions")
    public boolean setSecurityQuestions;
    @SerializedName("real_name")
    public String realName;
    @SerializedName("email")
    public String email;
    @SerializedName("language")
    public String language;
    @SerializedName("enable_walletconnect")
    public boolean enableWalletconnect;
    @SerializedName("country_code")
    public String countryCode;
    /**
     * country_code and phone arrive as two separate strings, matching the pair sent in
     * PhoneVerifyRequest.
     */
    @SerializedName("phone")
    public String phone;
    @SerializedName("user_referral_code")
    public String userReferralCode;
    @SerializedName("link_user_referral_code")
    public String linkUserReferralCode;
    /**
     * The Java name differs from the wire key: code uses liquidKey, while the JSON carries lqak.
     */
    @SerializedName("lqak")
    public String liquidKey;
}
