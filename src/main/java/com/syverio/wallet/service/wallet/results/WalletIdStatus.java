/*
 * Pairs a wallet ID with a numeric status code.
 */
package com.syverio.wallet.service.wallet.results;

public final class WalletIdStatus {

    public long walletId;

    /** 0: FAIL,1: SUCCESS,2: PASS*/
    public long status;
}
