/*
 * Body sent by restorePin to users/pin/restore: PIN credentials plus question and answer arrays
 * that each start as three empty strings.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinRestoreRequest {
    @SerializedName("pin")
    public PinCredentials pin;
    @SerializedName("questions")
    public String[] questions = new String[] {"", "", ""};
    @SerializedName("answers")
    public String[] answers = new String[] {"", "", ""};
}
