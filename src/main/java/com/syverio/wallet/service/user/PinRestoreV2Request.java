/*
 * Body for restorePinWithAnswers, which posts to the same users/pin/restore path with the same
 * fields and defaults as PinRestoreRequest.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinRestoreV2Request {
    @SerializedName("pin")
    public PinCredentials pin;
    @SerializedName("questions")
    public String[] questions = new String[]{"", "", ""};
    @SerializedName("answers")
    public String[] answers = new String[]{"", "", ""};
}
