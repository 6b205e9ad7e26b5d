/*
 * Reply of users/kyc/accesstoken, holding a token, a flow name and a server string.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class KycAccessTokenResponse {
    @SerializedName("token")
    public String token;

    @SerializedName("flow_name")
    public String flowName;

    @SerializedName("server")
    public String server;
}
