package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.Wallet;

/**
 * Returned info of a wallet
 *
 */
public final class GetWalletResult {
    /**
     * Null when the result has not been filled in.
     */
    public Wallet wallet;
}
