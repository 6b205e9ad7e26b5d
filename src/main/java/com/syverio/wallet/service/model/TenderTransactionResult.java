/*
 * Reply of WalletApi.sendTenderTransaction carrying back a uuid string.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class TenderTransactionResult {
    @SerializedName("uuid")
    public String uuid;
}
