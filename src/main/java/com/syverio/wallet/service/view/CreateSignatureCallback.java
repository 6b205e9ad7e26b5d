/*
 * Receives the result of creating a signature: the signature string, or an error.
 */
package com.syverio.wallet.service.view;

public interface CreateSignatureCallback {
    void onCreateSignatureFail(int errorCode, CharSequence errorMessage, boolean hasFatalError);
    void onCreateSignatureSuccess(String signature);
}
