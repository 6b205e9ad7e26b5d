/*
 * Reply of the users/info search: an array of items, each holding a referral code and a real name.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {
    public static class UserInfoItem {
        @SerializedName("referral_code")
        public String referralCode = "";
        @SerializedName("real_name")
        public String realName = "";
    }

    /**
     * Defaults to an empty array when the info key is missing.
     */
    @SerializedName("info")
    public UserInfoItem[] info = {};
}
