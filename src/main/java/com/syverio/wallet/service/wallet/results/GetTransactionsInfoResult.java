package com.syverio.wallet.service.wallet.results;

import java.util.HashMap;
import java.util.Map;

/**
 * Get result of detail info of the transactions
 */

public class GetTransactionsInfoResult {
    /**
     * Keyed by txid, giving the detail info for each transaction.
     */
    public Map<String, GetTransactionInfoResult> transactionsInfo = new HashMap<>();
}
