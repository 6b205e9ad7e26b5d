/*
 * Gson model of one financial product: identity and localized title, the current user's figures,
 * pool-wide figures, deposit limits, timing and capability flags.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class FinancialProduct2 {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("kind")
    public int kind;

    @SerializedName("publicCurrency")
    public long publicCurrency;

    @SerializedName("publicTokenAddress")
    public String publicTokenAddress;

    @SerializedName("publicName")
    public String publicName;

    /**
     * Nested LocalizedName carrying the title in three languages; null if the JSON has no title.
     */
    @SerializedName("title")
    public LocalizedName title;

    @SerializedName("isCanDeposit")
    public boolean canDeposit;

    /**
     * Monetary amounts here and below are strings, keeping the server's exact decimal text instead
     * of rounding it through a double.
     */
    @SerializedName("userReward")
    public String userReward;

    @SerializedName("userDeposit")
    public String userDeposit;

    @SerializedName("userTotal")
    public String userTotal;

    @SerializedName("userWaitToWithdraw")
    public long userWaitToWithdraw;

    @SerializedName("allReward")
    public String allReward;

    @SerializedName("allDeposit")
    public String allDeposit;

    @SerializedName("allTotal")
    public String allTotal;

    @SerializedName("userCount")
    public long userCount;

    /**
     * Percentages are doubles, unlike the string amounts, so they may carry floating-point
     * rounding.
     */
    @SerializedName("userPercent")
    public double userPercent;

    @SerializedName("maxUsers")
    public long maxUsers;

    @SerializedName("minDeposit")
    public String minDeposit;

    @SerializedName("maxDeposit")
    public String maxDeposit;

    @SerializedName("startTimestamp")
    public long startTimestamp;

    @SerializedName("endTimestamp")
    public long endTimestamp;

    @SerializedName("rewardTimestamp")
    public long rewardTimestamp;

    @SerializedName("rate")
    public String rate;

    @SerializedName("ratePercent")
    public double ratePercent;

    @SerializedName("currency")
    public long currency;

    @SerializedName("tokenAddress")
    public String tokenAddress;

    @SerializedName("isNeedApprove")
    public boolean needApprove;

    @SerializedName("isCanWithdraw")
    public boolean canWithdraw;

    /**
     * Boxed Boolean, unlike the primitive flags above, so an absent key leaves null rather than
     * false; this field and canEarlyWithdraw need a null check before unboxing.
     */
    @SerializedName("isCanWithdrawReward")
    public Boolean canWithdrawReward;

    @SerializedName("isCanEarlyWithdraw")
    public Boolean canEarlyWithdraw;
}
