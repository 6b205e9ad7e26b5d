/*
 * Body that WalletApi.setActionTokenMode posts: an integer mode plus a message string.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class ActionTokenModeRequest {

    @SerializedName("mode")
    public int mode;
    @SerializedName("message")
    public String message;

}
