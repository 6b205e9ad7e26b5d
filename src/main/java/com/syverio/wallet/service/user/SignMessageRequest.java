/*
 * Message-signing body: PIN credentials, the message, nullable flags for eip155, hex input and
 * legacy mode, and a confirmed action token.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class SignMessageRequest {
    @SerializedName("pin")
    public PinCredentials pin;
    @SerializedName("message")
    public String message;
    @SerializedName("eip155")
    public Boolean eip155;
    @SerializedName("is_hex")
    public Boolean isHex;
    @SerializedName("legacy")
    public Boolean legacy;
    @SerializedName("confirmed_action_token")
    public String confirmedActionToken;
}
