/*
 * Gson-mapped reply carrying one integer wallet_limit, which is 0 when the key is missing.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class WalletLimitResponse {
    @SerializedName("wallet_limit")
    public int walletLimit;
}
