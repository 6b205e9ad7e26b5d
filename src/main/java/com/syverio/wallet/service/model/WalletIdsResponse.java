/*
 * Reply of WalletApi.listWalletConnectCurrencies: an array of wallet ids, null if absent.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class WalletIdsResponse {
    @SerializedName("added_wallet_ids")
    public long[] addedWalletIds;
}
