/*
 * Body of the DELETE users/unregister call, wrapping the PIN credentials.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class UnregisterRequest {
    @SerializedName("pin")
    public PinCredentials pin;
}
