/*
 * Body for WalletApi.getSecureToken, carrying just the user's PIN credentials.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class SecureTokenRequest {
    @SerializedName("pin")
    public PinCredentials pin;

}
