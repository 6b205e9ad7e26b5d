/*
 * Body of login/token, carrying a token, its identity provider name and a string map of extras. It
 * has the same three fields as RegisterTokenRequest.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LoginTokenRequest {
    @SerializedName("token")
    public String token;
    @SerializedName("identity_provider")
    public String identityProvider;
    @SerializedName("extras")
    public Map<String, String> extras;
}
