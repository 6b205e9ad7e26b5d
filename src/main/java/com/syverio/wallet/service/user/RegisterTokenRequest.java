/*
 * Body of register/token, with a token, an identity provider and an extras map. It has the same
 * shape as LoginTokenRequest.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RegisterTokenRequest {
    @SerializedName("token")
    public String token;
    @SerializedName("identity_provider")
    public String identityProvider;
    @SerializedName("extras")
    public Map<String, String> extras;
}
