/*
 * Body for WalletApi.createSolTokenAccount, carrying just the user's PIN credentials.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class SolTokenAccountRequest {
    @SerializedName("pin")
    public PinCredentials pin;
}
