package com.syverio.wallet.service.wallet.results;

import java.util.Map;

/**
 * The result of the signing raw transaction API
 *
 */
public final class SignedRawTxResult {

    /**
     * The signed raw transaction
     */
    public String signedTx = "";

    /**
     * List of signatures of signing raw transaction
     */
    public Map<String, String> signatures;

}
