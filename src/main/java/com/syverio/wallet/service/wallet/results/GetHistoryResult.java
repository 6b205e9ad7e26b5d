package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.Transaction;

/**
 * Pages by passing start back into the next query; total counts all matches, not this page.
 */
public final class GetHistoryResult {
    /**
     * The next query start index
     */
    public int start = 0;

    /**
     * Transaction histories
     */
    public Transaction[] transactions = new Transaction[]{};

    /**
     * Total count
     */
    public long total = 0;
}
