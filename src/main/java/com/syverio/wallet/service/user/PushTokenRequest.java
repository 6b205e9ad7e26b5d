/*
 * Body of users/pushtoken, naming a channel and the device token. Both are empty by default.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PushTokenRequest {
    @SerializedName("channel")
    public String channel = "";
    @SerializedName("device_token")
    public String deviceToken = "";
}
