/*
 * Reply of users/verifypincode; pass stays false unless the reply sets it to true.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class VerifyPinCodeResponse {
    @SerializedName("pass")
    public boolean pass = false;
}
