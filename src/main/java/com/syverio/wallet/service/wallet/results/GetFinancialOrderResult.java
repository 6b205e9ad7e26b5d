package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.FinancialProduct;

/**
 * Get result of a financial order's rewards
 *
 */
public final class GetFinancialOrderResult {
    /**
     * The unique id of the order.
     */
    public String uuid;

    /**
     * The uuid of the order's product
     */
    public String productUuid;

    /**
     * The kind of the order's product
     */
    public FinancialProduct.Kind kind;

    /**
     * The total amount of user's deposit for this order.
     */
    public String userDeposit;

    /**
     * The total user's reward for this order.
     */
    public String userReward;

    /**
     * The total user's deposit and reward for this order.
     */
    public String userTotal;

    /**
     * The total amount of pre-interest deposit for this order.
     */
    public String earlyDeposit;

    /**
     * The total pre-interest reward for this order.
     */
    public String earlyReward;

    /**
     * The total pre-interest deposit and reward for this order.
     */
    public String earlyTotal;
}
