package com.syverio.wallet.service.wallet.results;

/**
 * Get result of eos ram price
 *
 */
public final class GetEosRamPriceResult {
    /** EOS ram price. */
    public String ramPrice;
}
