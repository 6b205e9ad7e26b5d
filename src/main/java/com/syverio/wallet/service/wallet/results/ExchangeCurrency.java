/*
 * Gson-mapped exchange currency name, the element of the request record's currency_info array.
 */
package com.syverio.wallet.service.wallet.results;

import com.google.gson.annotations.SerializedName;

public class ExchangeCurrency {

    /**
     * Defaults to empty, not null.
     */
    @SerializedName("exchange_currency")
    public String exangeCurrency="";

    public ExchangeCurrency() {
    }
}
