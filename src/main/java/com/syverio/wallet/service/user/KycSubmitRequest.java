/*
 * Body of users/kyc carrying only a country string, which is empty by default.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class KycSubmitRequest {
    @SerializedName("country")
    public String country = "";
}
