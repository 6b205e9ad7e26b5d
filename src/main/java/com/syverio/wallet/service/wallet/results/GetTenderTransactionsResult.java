package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.TenderTransactionItem;

/**
 * Get result of tender-bids
 *
 */
public final class GetTenderTransactionsResult {
    /**
     * The next query start index
     */
    public int start = 0;

    /**
     * All tender-bids
     */
    public TenderTransactionItem[] items = new TenderTransactionItem[]{};

    /**
     * Total count
     */
    public long total = 0;
}
