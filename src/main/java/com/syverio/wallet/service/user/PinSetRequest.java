/*
 * Body of users/pin, wrapping one PinCredentials object under the pin key.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinSetRequest {
    @SerializedName("pin")
    public PinCredentials pin;
}
