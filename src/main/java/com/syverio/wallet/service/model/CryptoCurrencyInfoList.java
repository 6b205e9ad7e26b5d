/*
 * Gson wrapper whose array defaults to empty, so an absent cryptocurrency_info key gives zero
 * elements rather than null.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.wallet.results.CryptoCurrencyInfoReq;
import com.google.gson.annotations.SerializedName;

public class CryptoCurrencyInfoList {
    @SerializedName("cryptocurrency_info")
    public CryptoCurrencyInfoReq[] cryptocurrencyInfo = new CryptoCurrencyInfoReq[0];
}
