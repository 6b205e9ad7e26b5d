package com.syverio.wallet.service.api;

/**
 * Receives the outcome of an asynchronous API call; R is the result type passed to onResult.
 */
public interface Callback<R> {

    /**
     * Method invoked when the API call is finished.
     *
     * @param result The result of an API call
     */
    void onResult(R result);

    /**
     * Method invoked when a throwable occurs.
     *
     * @param error The error or exception which occurred on the API call
     */
    void onError(Throwable error);
}
