/*
 * Gson-mapped body carrying one action_token string, which stays null until it is set.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class ActionTokenBody {
    @SerializedName("action_token")
    public String actionToken;
}
