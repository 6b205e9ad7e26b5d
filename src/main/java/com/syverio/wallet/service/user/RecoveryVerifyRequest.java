/*
 * Body of users/pin/recovery/verify carrying one code string, which is null if unset.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class RecoveryVerifyRequest {
    @SerializedName("code")
    public String code;
}
