/*
 * Body of users/pin/change, whose pin object carries every PinCredentials field plus an
 * extra_pinhash.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinChangeRequest {
    public static class ExtendedPin extends PinCredentials {
        @SerializedName("extra_pinhash")
        public String extraPinhash = "";
    }

    @SerializedName("pin")
    public ExtendedPin pin;
}
