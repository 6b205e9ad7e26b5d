/*
 * Gson-mapped reply holding one access_id string, which defaults to empty rather than null.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class AccessIdResponse {
    @SerializedName("access_id")
    public String accessId = "";
}
