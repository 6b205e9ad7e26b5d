package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Optional traits; each defaults to an empty string when not provided.
 */
public class CurrencyTraitsResponse {
    /**
     * An absent key keeps "", while an explicit JSON null sets null.
     */
    @SerializedName("granularity")
    public String granularity = "";

    @SerializedName("existential_deposit")
    public String existentialDeposit = "";

    @SerializedName("minimum_account_balance")
    public String minimumAccountBalance = "";
}
