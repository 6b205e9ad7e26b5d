/*
 * Four product lists read by Gson from their snake_case keys; each starts as an empty array, so a
 * missing key leaves an empty list rather than null.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Financial products grouped by list kind; each group defaults to empty.
 */
public class FinancialProductsResponse {
    @SerializedName("demand_deposits")
    public FinancialProduct2[] demandDeposits = new FinancialProduct2[0];

    @SerializedName("fixed_deposits")
    public FinancialProduct2[] fixedDeposits = new FinancialProduct2[0];

    @SerializedName("user_deposits")
    public FinancialProduct2[] userDeposits = new FinancialProduct2[0];

    @SerializedName("campaign")
    public FinancialProduct2[] campaign = new FinancialProduct2[0];
}
