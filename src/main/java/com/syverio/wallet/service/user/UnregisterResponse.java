/*
 * Reply of users/unregister carrying an integer result, which is 0 when absent.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class UnregisterResponse {
    @SerializedName("result")
    public int result;
}
