/*
 * Gson model pairing one numeric currency with its array of address strings.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class CurrencyAddresses {
    @SerializedName("currency")
    public long currency;
    @SerializedName("addresses")
    public String[] addresses;
}
