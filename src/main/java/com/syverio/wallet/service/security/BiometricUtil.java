/*
 * Signs data with an RSA key kept in the Android Keystore and unlocked by a biometric prompt.
 * createKeys generates a 4096-bit signing key under an alias that requires user authentication and
 * returns its public half as PEM-style text. authenticateForSignature later loads the private key,
 * wraps an initialized Signature in a CryptoObject and shows the prompt, and the callback from
 * createAuthenticationCallback signs the data once the user succeeds. Results and failures reach
 * the caller only through CreateSignatureCallback, and both paths need API 23 or higher.
 */
package com.syverio.wallet.service.security;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.syverio.wallet.service.common.Logger;
import com.syverio.wallet.service.common.MainThread;
import com.syverio.wallet.service.view.CreateSignatureCallback;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.security.auth.x500.X500Principal;

public class BiometricUtil {

    /**
     * One executor serves every prompt, so no thread is left behind per call.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Builds the prompt callback that finishes signing: on success the Signature unlocked by the
     * prompt is fed the data bytes in the platform default charset, signed and Base64-encoded, and
     * any exception becomes code -1. Errors are forwarded with a flag that separates user
     * cancellation from other failures.
     */
    protected static BiometricPrompt.AuthenticationCallback createAuthenticationCallback(final String data, final CreateSignatureCallback callback){
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // 13: negative button pressed, 10: user canceled
                callback.onCreateSignatureFail(errorCode, errString, errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                try{
                    Signature s = result.getCryptoObject().getSignature();
                    s.update(data.getBytes());
                    byte[] sigbytes = s.sign();
                    String sb = Base64.encodeToString(sigbytes, Base64.DEFAULT);
                    // Base64.DEFAULT inserts line breaks, so they are stripped here to hand the
                    // caller a single-line signature.
                    sb = sb.replaceAll("\r","").replaceAll("\n","");
                    callback.onCreateSignatureSuccess(sb);
                }
                catch (Exception e) {
                    callback.onCreateSignatureFail(-1, e.getMessage(), false);
                }
            }
        };
    }
    /**
     * Returns null below API 23 or on any error, logging the error; otherwise the NO_WRAP Base64
     * public key wrapped in BEGIN and END lines.
     */
    public static String createKeys(String keynameAlias) {
        try {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return null;
            }
            // Any existing entry under the alias is deleted first, so calling this again replaces
            // the key pair and a previously returned public key no longer matches.
            deleteKeys(keynameAlias);
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // Certificate validity runs from now to 100 years later; the subject comes from the
            // alias and the serial number is fixed at one.
            Calendar start = Calendar.getInstance(Locale.ENGLISH);
            Calendar end = Calendar.getInstance(Locale.ENGLISH);
            end.add(Calendar.YEAR, 100);
            // With user authentication required, the private key can sign only after an
            // authentication, which is why signing goes through the prompt's CryptoObject.
            kpg.initialize(new KeyGenParameterSpec.Builder(
                    keynameAlias,
                    KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setCertificateSubject(new X500Principal("CN=" + keynameAlias))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    .setCertificateNotBefore(start.getTime())//start time
                    .setCertificateNotAfter(end.getTime())//end time
                    .setKeySize(4096) //key size
                    .setUserAuthenticationRequired(true)  //authentication required flag
                    .build());
            KeyPair kp = kpg.generateKeyPair();
            String pubKey = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP);
            pubKey = "-----BEGIN RSA PUBLIC KEY-----\n" + pubKey + "\n"
                    + "-----END RSA PUBLIC KEY-----";
            return pubKey;
        }
        catch (Exception e){
            Logger.error("BiometricUtil","createKeys error", e);
        }
        return null;
    }

    /**
     * Below API 23 it fails at once with code -2; otherwise the Keystore lookup and prompt are
     * posted through MainThread.post and the result arrives later on callback. The key must
     * already exist from createKeys.
     */
    public static void authenticateForSignature(String keynameAlias,FragmentActivity fragmentActivity, String title, String cancelText, String data, final CreateSignatureCallback callback) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onCreateSignatureFail(-2, "Cannot generate keys on android versions below 6.0", false);
            return;
        }
        MainThread.post(() -> {
            try{
                /*
                 * Keystore key
                 */
                Signature sig =  Signature.getInstance("SHA256withRSA");

                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                // Any exception from the key lookup or from initSign ends in the catch below and
                // is reported as code -1.
                PrivateKey privKey = (PrivateKey) keyStore.getKey(keynameAlias, null);

                sig.initSign(privKey);

                BiometricPrompt.CryptoObject crypto = new BiometricPrompt.CryptoObject((sig));



                BiometricPrompt.AuthenticationCallback callbacks = createAuthenticationCallback(data, callback);
                // Prompt callbacks run on the shared single-thread EXECUTOR, so
                // CreateSignatureCallback is called off the thread that posted this work.
                BiometricPrompt biometricPrompt = new BiometricPrompt(fragmentActivity, EXECUTOR, callbacks);
                // Device credential fallback is off, so the negative button labelled cancelText is
                // the alternative to biometrics, and pressing it reports a user cancellation.
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setDeviceCredentialAllowed(false)
                        .setNegativeButtonText(cancelText)
                        .setTitle(title)
                        .build();
                biometricPrompt.authenticate(promptInfo,crypto);
            }catch (Exception e) {
                callback.onCreateSignatureFail(-1, e.getMessage(), false);
            }
        });
    }

    /**
     * True only when API is 23 or higher and BiometricManager reports BIOMETRIC_SUCCESS; any other
     * status, an older version or an exception gives false and is logged.
     */
    public static boolean isSensorAvailable(Context context) {
        try {
            String errMsg = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int status = BiometricManager.from(context).canAuthenticate();
                if (status == BiometricManager.BIOMETRIC_SUCCESS)
                    return true;
                errMsg = "isSensorAvailable false:" + status;
            } else {
                errMsg = "isSensorAvailable Unsupported android version:" + android.os.Build.VERSION.SDK_INT;
            }
            Logger.debug("BiometricUtil", errMsg);
        } catch (Exception e) {
            Logger.error("BiometricUtil", "isSensorAvailable error", e);
        }
        return false;
    }

    /**
     * Checks only that the alias is present in the Keystore; any error counts as absent.
     */
    protected static boolean doesBiometricKeyExist(String keynameAlias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(keynameAlias);
        } catch ( Exception e) {
            Logger.error("BiometricUtil","doesBiometricKeyExist error", e);
        }
        return false;
    }

    /**
     * Returns true once deleteEntry returns and false after a logged exception; createKeys ignores
     * the result.
     */
    protected static boolean deleteKeys(String keynameAlias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keynameAlias);
            return true;
        } catch ( Exception e) {
            Logger.error("BiometricUtil","doesBiometricKeyExist error", e);
        }
        return false;
    }
}
