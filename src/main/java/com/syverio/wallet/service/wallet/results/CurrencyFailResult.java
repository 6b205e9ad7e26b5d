/*
 * Describes one failed currency and contract address with its error message.
 */
package com.syverio.wallet.service.wallet.results;

public final class CurrencyFailResult {

    public long currency;

    public String contractAddress;

    public String errorMessage;
}
