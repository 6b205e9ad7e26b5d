package com.syverio.reactnative.wallet.service;

import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.api.Error;
import com.facebook.react.bridge.Promise;

/**
 * Settles a bridge promise with the outcome of a Wallets call. The result is resolved as a map
 * built by BridgeHelper.objectToMap; methods that need another shape override onResult. An SDK
 * error rejects with its code as a string and its message.
 */
public class PromiseCallback<R> implements Callback<R> {

    private final Promise mPromise;

    public PromiseCallback(Promise promise) {
        mPromise = promise;
    }

    @Override
    public void onResult(R result) {
        // This default needs a non-null result; a Map result keeps its own keys.
        mPromise.resolve(BridgeHelper.objectToMap(result));
    }

    @Override
    public void onError(Throwable error) {
        if (error instanceof Error) {
            // The reject code is a string, so an SDK code of 42 goes out as "42".
            mPromise.reject(String.valueOf(((Error) error).getCode()), error.getMessage(), error);
        } else {
            // Other throwables carry no SDK code.
            mPromise.reject(error);
        }
    }
}
