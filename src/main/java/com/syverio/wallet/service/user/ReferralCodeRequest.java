/*
 * Body of users/referralcode carrying one referral_code string, which is empty by default.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class ReferralCodeRequest {
    @SerializedName("referral_code")
    public String referralCode = "";
}
