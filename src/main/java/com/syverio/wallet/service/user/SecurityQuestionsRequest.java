/*
 * Body of users/securityquestions, sent with PUT: PIN credentials plus question and answer arrays
 * preset to three empty strings each.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class SecurityQuestionsRequest {
    @SerializedName("pin")
    public PinCredentials pin;
    @SerializedName("questions")
    public String[] questions = new String[] {"", "", ""};
    @SerializedName("answers")
    public String[] answers = new String[] {"", "", ""};
}
