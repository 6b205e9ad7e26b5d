/*
 * Reply of users/pin/restore/questions; questions is an empty array, not null, when the key is
 * missing.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class PinRestoreQuestionsResponse {
    @SerializedName("questions")
    public String[] questions = new String[] {};
}
