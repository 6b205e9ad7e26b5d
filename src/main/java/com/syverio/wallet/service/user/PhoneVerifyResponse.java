/*
 * Reply of users/phone carrying an action_token string, which is null if the reply omits it.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PhoneVerifyResponse {
    @SerializedName("action_token")
    public String actionToken;
}
