package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.FinancialBonus;

/**
 * Get result of financial bonus
 *
 */
public final class GetFinancialBonusResult {
    /**
     * Current bonus info for user
     */
    public FinancialBonus[] bonusList;
}
