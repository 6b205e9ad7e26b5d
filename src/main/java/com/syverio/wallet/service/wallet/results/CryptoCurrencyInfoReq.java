/*
 * Request counterpart of the currency info record, with the same JSON keys.
 */
package com.syverio.wallet.service.wallet.results;

import com.google.gson.annotations.SerializedName;

public class CryptoCurrencyInfoReq {
    @SerializedName("crypto_currency")
    public long cryptoCurrency;

    @SerializedName("token_address")
    public String tokenAddress;

    /**
     * Shares the currency_info key, but each entry holds only a name with no price.
     */
    @SerializedName("currency_info")
    public ExchangeCurrency[] currencyInfos = new ExchangeCurrency[0];
}
