package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.FinancialProduct;

/**
 * Get result of financial products
 *
 */
public final class GetFinancialProductsResult {
    /**
     * The demandDeposits products
     */
    public FinancialProduct[] demandDeposits;
    /**
     * The fixedDeposits products
     */
    public FinancialProduct[] fixedDeposits;

    /**
     * The user deposits products
     */
    public FinancialProduct[] userDeposits;

    /**
     * The campaign products
     */
    public FinancialProduct[] campaign;
}
