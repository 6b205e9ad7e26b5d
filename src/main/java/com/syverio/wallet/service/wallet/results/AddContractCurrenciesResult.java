/*
 * Holds two result arrays: currency failures and wallet ID statuses.
 */
package com.syverio.wallet.service.wallet.results;

public final class AddContractCurrenciesResult {

    public CurrencyFailResult[] failResults;

    public WalletIdStatus[] successResults;
}
