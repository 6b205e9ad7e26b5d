/*
 * Body for WalletApi.renameWallet carrying the wallet name.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class WalletNameRequest {
    @SerializedName("wallet_name")
    public String walletName;
}
