package com.syverio.wallet.service.wallet.results;

/**
 * Get result of estimated gas
 *
 */
public final class GetEstimateGasResult {
    /**
     * Gas limit for the estimated call, as returned by the service.
     */
    public long gasLimit;
}
