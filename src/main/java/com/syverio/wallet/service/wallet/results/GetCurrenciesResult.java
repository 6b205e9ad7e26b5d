package com.syverio.wallet.service.wallet.results;

import com.syverio.wallet.service.wallet.Currency;

/**
 * Returned info of supported currencies
 *
 */
public final class GetCurrenciesResult {
    /**
     * Current supported currencies
     */
    public Currency[] currencies = new Currency[0];
}
