package com.syverio.wallet.service.wallet.results;

/**
 * The result of the getting Walletconnect unsigned data API.
 */
public final class GetWalletConnectUnsignedDataResult {
    /**
     * The unsigned data
     */
    public String unsignedData = "";
}
