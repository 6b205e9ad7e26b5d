/*
 * Gson-mapped price of one exchange currency.
 */
package com.syverio.wallet.service.wallet.results;

import com.google.gson.annotations.SerializedName;

public class CurrencyInfo {
    @SerializedName("exchange_currency")
    public String exchangeCurrency;

    /**
     * Boxed, so an absent price stays null instead of zero.
     */
    @SerializedName("price")
    public Double price;
}
