/*
 * Reply of users/pin carrying a pin_token string, which is empty when the key is missing.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinSetResponse {
    @SerializedName("pin_token")
    public String pinToken = "";
}
