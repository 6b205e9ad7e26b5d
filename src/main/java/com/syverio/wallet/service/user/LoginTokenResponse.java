/*
 * Reply of login/token, with the numeric user id, a user token, a k2app_pub string and a PIN
 * token. The id reads as 0 if the key is missing.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class LoginTokenResponse {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("user_token")
    public String userToken;
    @SerializedName("k2app_pub")
    public String k2appPub;
    @SerializedName("pin_token")
    public String pinToken;
}
