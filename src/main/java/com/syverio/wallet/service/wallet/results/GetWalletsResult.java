package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.Wallet;

/**
 * Returned info of wallets
 *
 */
public final class GetWalletsResult {
    /**
     * Detail info of wallets
     */
    public Wallet[] wallets = new Wallet[0];
}
