/*
 * Gson-mapped record pairing a crypto currency and token address with priced exchange currencies.
 */
package com.syverio.wallet.service.wallet.results;

import com.google.gson.annotations.SerializedName;

public class CryptoCurrencyInfo {

    @SerializedName("crypto_currency")
    public long cryptoCurrency;

    @SerializedName("token_address")
    public String tokenAddress;

    /**
     * Starts empty, not null, so iteration works when the JSON omits the key.
     */
    @SerializedName("currency_info")
    public CurrencyInfo[] currencyInfos=new CurrencyInfo[0];




}
