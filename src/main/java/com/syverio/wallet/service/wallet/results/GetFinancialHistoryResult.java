package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.FinancialHistory;
import com.syverio.wallet.service.wallet.FinancialProduct;

import java.util.HashMap;

/**
 * Get result of financial history
 *
 */
public final class GetFinancialHistoryResult {
    /**
     * The type of result
     */
    public FinancialHistory.ListKind kind;

    /**
     * The copy of financial histories
     */
    public FinancialHistory[] histories;

    /**
     * The key of the next page
     */
    public String nextPage;

    /**
     * The key of the previous page
     */
    public String prevPage;

    /**
     * The financial history's products
     */
    public HashMap<String, FinancialProduct> products;
}
