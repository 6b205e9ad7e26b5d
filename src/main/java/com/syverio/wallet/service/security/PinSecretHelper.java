/*
 * Resolves PinSecretImpl keys back to PIN strings through SecureMemoryStoreImpl and compares two
 * secrets. A lookup failure in getPinCode posts INVALID_PIN_SECRET to the callback and returns
 * null.
 */
package com.syverio.wallet.service.security;

import android.util.Log;

import com.syverio.wallet.service.common.Logger;
import com.syverio.wallet.service.common.MainThread;
import com.syverio.wallet.service.api.Callback;

public class PinSecretHelper {
    /**
     * A retained secret gets its PIN stored again under a fresh key; otherwise the key is cleared,
     * so the secret serves one call. Both setPinCode and clearPin reset the retained flag, so
     * retain must be called again before each further use.
     */
    static String getPinCode(PinSecretImpl pinSecret, Callback callback) {
        if (pinSecret == null) {
            Logger.error("PinSecretHelper", "Null PinSecret");
            MainThread.postError(callback, ErrorCodes.INVALID_PIN_SECRET);
            return null;
        }

        String pinCode = SecureMemoryStoreImpl.getInstance().get(pinSecret.getPinCode());
        if (pinCode == null) {
            Logger.error("PinSecretHelper", "getPinCode failed");
            MainThread.postError(callback, ErrorCodes.INVALID_PIN_SECRET);
            pinSecret.clearPin();
            return null;
        }

        if (pinSecret.isRetained()) {
            // store the PIN again so the retained secret stays usable
            pinSecret.setPinCode(SecureMemoryStoreImpl.getInstance().put(pinCode));
        } else {
            pinSecret.clearPin();
        }
        return pinCode;
    }

    static void logPlaintextDeprecation() {
        Log.w(Logger.prefix, "Pass PIN code in plaintext will be deprecated soon. Please use PinCodeInputView instead");
    }

    static boolean isSamePin(PinSecretImpl pinSecret, PinSecretImpl anotherPinSecret) {
        if (pinSecret == null) {
            return false;
        }

        if (anotherPinSecret == null) {
            return false;
        }

        String pinCode = SecureMemoryStoreImpl.getInstance().get(pinSecret.getPinCode());
        String anotherPinCode = SecureMemoryStoreImpl.getInstance().get(anotherPinSecret.getPinCode());
        if (pinCode == null || anotherPinCode == null) {
            return false;
        }

        // Both PINs are stored again under new keys so the secrets still resolve after the
        // comparison; this also resets their retained flags.
        pinSecret.setPinCode(SecureMemoryStoreImpl.getInstance().put(pinCode));
        anotherPinSecret.setPinCode(SecureMemoryStoreImpl.getInstance().put(anotherPinCode));
        return pinCode.equals(anotherPinCode);
    }
}
