package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.ApiHistoryItem;

/**
 * Paging works by passing start back into the next query until it reaches total.
 */
public final class GetApiHistoryResult {
    /**
     * The next query start index
     */
    public int start = 0;

    /**
     * Histories
     */
    public ApiHistoryItem[] apiHistoryItems = new ApiHistoryItem[]{};

    /**
     * Total count
     */
    public long total = 0;
}
