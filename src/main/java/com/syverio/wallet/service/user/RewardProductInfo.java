/*
 * Gson-mapped reward record with camelCase keys. Its amounts arrive as strings, in a user group
 * and an early group, each with reward, deposit and total.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class RewardProductInfo {


    @SerializedName("productUuid")
    public String productUuid;

    @SerializedName("uuid")
    public String uuid;

    /**
     * kind is a primitive int, so a missing key reads as 0.
     */
    @SerializedName("kind")
    public int kind;

    @SerializedName("userReward")
    public String userReward;

    @SerializedName("userDeposit")
    public String userDeposit;

    @SerializedName("userTotal")
    public String userTotal;

    @SerializedName("earlyReward")
    public String earlyReward;

    @SerializedName("earlyDeposit")
    public String earlyDeposit;

    @SerializedName("earlyTotal")
    public String earlyTotal;
}
