package com.syverio.wallet.service.wallet.results;

/**
 * Get result of account existed and is valid or not
 *
 */
public final class ValidateEosAccountResult {
    /**
     * Valid and exist are reported separately, so a name can be well formed yet not exist.
     */
    public boolean valid;

    public boolean exist;
}
