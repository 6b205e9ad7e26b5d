/*
 * Body for WalletApi.createWallet, which answers with a CreateWalletResponse holding the new
 * wallet id and a pin token.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.PinCredentials;
import com.google.gson.annotations.SerializedName;

public class CreateWalletRequest {

    @SerializedName("currency")
    public long currency;

    @SerializedName("token_address")
    public String tokenAddress = "";

    @SerializedName("name")
    public String name;

    /**
     * Primitive, so it is sent as 0 when no mapped wallet is set; walletType likewise defaults to
     * 0.
     */
    @SerializedName("mapped_wallet_id")
    public long mappedWalletId;

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("wallet_type")
    public int walletType = 0;

    @SerializedName("pin")
    public PinCredentials pin;
}
