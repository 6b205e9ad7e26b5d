package com.syverio.wallet.service.wallet.results;

/**
 * Get result of creating a wallet
 *
 */
public final class CreateWalletResult {
    /**
     * The wallet ID. It can be used
     * for later query. You want to display this to the user.
     */
    public long walletId;
}
