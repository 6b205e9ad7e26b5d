/*
 * Body of users/name carrying one real_name string, which is empty by default.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class NameRequest {
    @SerializedName("real_name")
    public String realName = "";
}
