/*
 * Body for WalletApi.getCoinType; address starts as an empty string.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class AddressRequest {
    @SerializedName("address")
    public String address = "";
}
