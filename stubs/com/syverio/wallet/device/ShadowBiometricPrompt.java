/*
 * Stand-in for the biometric sensor, a device that Robolectric lacks: a shadow of
 * androidx.biometric.BiometricPrompt whose authenticate(info, crypto) reports success with that
 * CryptoObject on the prompt's executor, as when the enrolled user touches the sensor.
 * Tests and the example use it with @Config(shadows = ShadowBiometricPrompt.class).
 */
package com.syverio.wallet.device;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executor;

@Implements(BiometricPrompt.class)
public class ShadowBiometricPrompt {
    private Executor executor;
    private BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void __constructor__(FragmentActivity activity, Executor executor,
                                   BiometricPrompt.AuthenticationCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Implementation
    protected void authenticate(BiometricPrompt.PromptInfo info, BiometricPrompt.CryptoObject crypto) {
        executor.execute(() -> {
            try {
                Constructor<BiometricPrompt.AuthenticationResult> c = BiometricPrompt.AuthenticationResult.class
                        .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
                c.setAccessible(true);
                callback.onAuthenticationSucceeded(
                        c.newInstance(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
