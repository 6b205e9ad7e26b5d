package com.syverio.wallet.service.model;

import com.syverio.wallet.service.wallet.results.CryptoCurrencyInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Prices per requested currency; same key as the request list in CryptoCurrencyInfoList.
 */
public class CurrencyPriceResponse {
    /**
     * An absent key keeps the empty array.
     */
    @SerializedName("cryptocurrency_info")
    public CryptoCurrencyInfo[] cryptocurrencyInfo = new CryptoCurrencyInfo[0];
}
