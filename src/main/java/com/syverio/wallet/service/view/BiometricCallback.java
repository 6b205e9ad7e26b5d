/*
 * Receives the outcome of a biometric signature creation or of a simple prompt, each as success or
 * failure.
 */
package com.syverio.wallet.service.view;

public interface BiometricCallback {
    void onCreateSignatureFail(int errorCode, CharSequence errorMessage, boolean hasFatalError);
    void onCreateSignatureSuccess(String signature);
    void onSimplePromptFail(int errorCode, CharSequence errorMessage, boolean hasFatalError);
    void onSimplePromptSuccess();
}
