/*
 * Reply of users/kyc/sharetoken, carrying a token and a forClientId string.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class KycShareTokenResponse {
    @SerializedName("token")
    public String token;
    @SerializedName("forClientId")
    public String forClientId;
}
