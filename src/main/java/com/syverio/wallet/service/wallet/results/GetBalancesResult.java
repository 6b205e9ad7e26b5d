package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.Balance;

import java.util.HashMap;
import java.util.Map;

/**
 * Get result of balances
 *
 */
public final class GetBalancesResult {
    /**
     * Multiple currency balances in map,
     * key is {@link Balance#currency} and value is the {@link Balance}.
     */
    public Map<Integer, Balance> balances = new HashMap<>();
}
