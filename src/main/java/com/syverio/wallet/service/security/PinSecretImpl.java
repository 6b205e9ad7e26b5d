/*
 * Holds a key into SecureMemoryStoreImpl rather than the PIN itself, plus a retained flag; retain
 * marks the secret for one more use, and setPinCode or clearPin resets that flag.
 */
package com.syverio.wallet.service.security;

import com.syverio.wallet.service.auth.PinSecret;

public class PinSecretImpl implements PinSecret {
    private String pinCode;
    private boolean retained = false;

    PinSecretImpl(String pinCode) {
        this.pinCode = pinCode;
    }

    String getPinCode() {
        return pinCode;
    }

    void setPinCode(String pinCode) {
        this.pinCode = pinCode;
        this.retained = false;
    }

    boolean isRetained() {
        return retained;
    }

    void clearPin() {
        this.pinCode = "";
        this.retained = false;
    }

    @Override
    public synchronized void retain() {
        this.retained = true;
    }
}
