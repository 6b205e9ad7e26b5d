package com.syverio.wallet.service.wallet.results;

import java.util.HashMap;
import java.util.Map;

/**
 * Returned info of currencies price
 *
 */
public class GetCurrencyPriceResult {
    /**
     * Keyed by currency name, mapping each to its price.
     */
    public Map<String, Double> currencyPrice = new HashMap<>();
}
