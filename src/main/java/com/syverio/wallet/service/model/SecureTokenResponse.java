/*
 * Reply of WalletApi.getSecureToken with pin, access and unlock tokens plus an expiry time,
 * defaulting to empty strings and 0.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class SecureTokenResponse {
    @SerializedName("pin_token")
    public String pinToken = "";

    @SerializedName("access_token") public String accessToken = "";

    @SerializedName("unlock_token") public String unlockToken = "";

    @SerializedName("expire_time") public long expireTime = 0;
}
