/*
 * Body of users/phone with a country code, a phone number and a duration, which defaults to 0.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PhoneVerifyRequest {
    @SerializedName("country_code")
    public String countryCode = "";
    @SerializedName("phone")
    public String phone = "";
    @SerializedName("duration")
    public long duration = 0;
}
