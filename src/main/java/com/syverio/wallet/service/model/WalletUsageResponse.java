package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Daily transaction amount used and allowed, as decimal strings.
 */
public class WalletUsageResponse {
    /**
     * Both default to "0" when their keys are absent.
     */
    @SerializedName("daily_transaction_amount_usage")
    public String dailyTransactionAmountUsage = "0";

    @SerializedName("daily_transaction_amount_quota")
    public String dailyTransactionAmountQuota = "0";
}
