/*
 * Integer result returned by WalletApi.getTokenIds; 0 when the key is absent.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    @SerializedName("result")
    public int result;
}
