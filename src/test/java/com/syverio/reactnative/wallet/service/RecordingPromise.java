/*
 * Promise test double that stores how a promise was settled, in package-visible fields the tests
 * read directly. Every reject overload funnels into the four-argument form, which keeps the code,
 * message and throwable and drops userInfo, while resolve keeps only the value. Nothing is ever
 * cleared and a later reject overwrites an earlier one, so each call needs a fresh instance.
 */
package com.syverio.reactnative.wallet.service;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * A Promise that records how it was settled.
 */
class RecordingPromise implements Promise {

    /**
     * Stays null after any rejection, which is how tests check that nothing was resolved.
     */
    Object resolved;
    String rejectCode;
    String rejectMessage;
    Throwable rejectThrowable;

    @Override
    public void resolve(Object value) {
        resolved = value;
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, null, throwable, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        reject(code, message, throwable, null);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, null, throwable, null);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        reject(null, null, throwable, userInfo);
    }

    @Override
    public void reject(String code, WritableMap userInfo) {
        reject(code, null, null, userInfo);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        reject(code, null, throwable, userInfo);
    }

    @Override
    public void reject(String code, String message, WritableMap userInfo) {
        reject(code, message, null, userInfo);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        // Each field is overwritten rather than accumulated, so only the last settlement can be
        // seen.
        rejectCode = code;
        rejectMessage = message;
        rejectThrowable = throwable;
    }

    @Override
    public void reject(String message) {
        reject(null, message, null, null);
    }
}
