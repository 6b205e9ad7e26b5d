/*
 * Reply to WalletApi.createWallet: the new wallet's id and a pin token string.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

public class CreateWalletResponse {
    @SerializedName("wallet_id")
    public long walletId;

    @SerializedName("pin_token")
    public String pinToken = "";
}
