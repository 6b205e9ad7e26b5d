package com.syverio.wallet.service.wallet.results;

/**
 * The result of the getting Walletconnect signed raw transaction API.
 */
public final class GetWalletConnectSignedTxResult {
    /**
     * The signed raw transaction
     */
    public String signedTx = "";
}
