/*
 * Persists values in private SharedPreferences named after the package. Each value is encrypted
 * with a single AES key, which is stored in the same preferences after being wrapped by an RSA key
 * pair in AndroidKeyStore. The key pair's alias equals the preferences name, and the pair is
 * created the first time it is needed. The AES key is generated on the first write, and it is read
 * back and unwrapped on every later read and write, with nothing cached in memory. Writes throw
 * RuntimeException on any failure, while reads fall back to the caller's default.
 */
package com.syverio.wallet.service.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Logger;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

class SecureStoreImpl implements SecureStore {
    private final Context context;
    private final SharedPreferences prefs;
    private final KeyStore keyStore;

    private static SecureStoreImpl instance;

    /**
     * Creates the single instance on first use. The Context from that first call is kept, and
     * later arguments are ignored.
     */
    static SecureStoreImpl getInstance(Context context) {
        if (instance == null) {
            instance = new SecureStoreImpl(context);
        }
        return instance;
    }

    private SecureStoreImpl(Context context) {
        String prefsName = getPrefsName(context);
        this.context = context;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        try {
            // AndroidKeyStore must be loaded before use; a failure here makes construction, and
            // therefore getInstance, throw.
            this.keyStore = loadKeyStore();
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "Init KeyStore failed", e);
            throw new RuntimeException(e);
        }
    }

    private String encrypt(SecretKey key, String data) {
        try {
            final byte[] raw = data.getBytes(StandardCharsets.UTF_8);
            return CryptoUtils.aesGcmEncrypt(key, raw);
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "Encrypt failed", e);
            throw new RuntimeException(e);
        }
    }
    private  String decrypt(SecretKey key, String data) {
        try {
            return new String(CryptoUtils.aesGcmDecrypt(key, data), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "Decrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    private static KeyStore loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore takes no input stream, so null is passed.
        keyStore.load(null);
        return keyStore;
    }

    /**
     * API 23 and later use KeyGenParameterSpec; older releases fall back to KeyPairGeneratorSpec.
     */
    protected static AlgorithmParameterSpec createKeyParams(Context context, String prefsName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return createKeyGenSpec(prefsName);
        }
        return createKeyPairSpec(context, prefsName);
    }

    /**
     * Allows encryption and decryption with PKCS#1 padding, which matches the RSA/ECB/PKCS1Padding
     * cipher used by rsaEncrypt and rsaDecrypt.
     */
    private static AlgorithmParameterSpec createKeyGenSpec(String alias) {
        return new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setDigests(KeyProperties.DIGEST_SHA256,
                        KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build();
    }

    /**
     * The older spec describes a self-signed certificate: subject CN=<alias>, serial 1, valid from
     * now for 100 years. Below API 18, no spec is built and null is returned.
     */
    private static AlgorithmParameterSpec createKeyPairSpec(Context context, String prefsName) {
        // Create new keys
        final Calendar start = Calendar.getInstance(Locale.ENGLISH);
        final Calendar end = Calendar.getInstance(Locale.ENGLISH);
        end.add(Calendar.YEAR, 100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(prefsName)
                    .setSubject(new X500Principal("CN=" + prefsName))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
        }
        return null;
    }

    private static byte[] rsaDecrypt(PrivateKey key, byte[] ciphertext) {
        try {
            final Cipher outputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            outputCipher.init(Cipher.DECRYPT_MODE, key);

            return outputCipher.doFinal(ciphertext);
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "Decrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    private static byte[] rsaEncrypt(PublicKey key, byte[] secret) {
        try {
            final Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            inputCipher.init(Cipher.ENCRYPT_MODE, key);

            return inputCipher.doFinal(secret);
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "Encrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * For example, package com.example.app gives "com.syverio.wallet.service:com.example.app".
     * That name is used both for the preferences file and as the keystore alias.
     */
    private static String getPrefsName(Context context) {
        return String.format("%s:%s", "com.syverio.wallet.service", context.getPackageName());
    }

    /**
     * On first use, generates a 256-bit AES key in software so that getEncoded yields its raw
     * bytes. It wraps those bytes with the RSA public key and stores them Base64-encoded under
     * secure_store_key. apply writes to disk later but updates the in-memory preferences at once,
     * so the next call finds the key. Later calls decode the stored bytes and decrypt them with
     * the RSA private key.
     */
    private SecretKey getOrCreateAesKey() throws NoSuchAlgorithmException {
        final String KEY_SECURE_STORE_KEY = "secure_store_key";

        String secureStoreKey = prefs.getString(KEY_SECURE_STORE_KEY, null);
        if (secureStoreKey == null) {
            // Key not found. Generate new key
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
            keyGenerator.init(256);

            SecretKey secretKey = keyGenerator.generateKey();

            String encryptedKey = Base64.encodeToString(rsaEncrypt(getPublicKey(), secretKey.getEncoded()), Base64.DEFAULT);

            prefs.edit()
                    .putString(KEY_SECURE_STORE_KEY, encryptedKey)
                    .apply();

            return secretKey;
        }
        else {
            byte[] encryptedKey = Base64.decode(secureStoreKey.getBytes(), Base64.DEFAULT);
            byte[] decryptedKey = rsaDecrypt(getPrivateKey(), encryptedKey);

            return new SecretKeySpec(decryptedKey, KeyProperties.KEY_ALGORITHM_AES);
        }
    }

    /**
     * Generates the RSA pair only when the alias is missing, so getPublicKey and getPrivateKey can
     * both call it on every use.
     */
    private void ensureKeyPair() {
        final String prefsName = getPrefsName(context);

        try {
            if (!keyStore.containsAlias(prefsName)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                generator.initialize(createKeyParams(context, prefsName));
                generator.generateKeyPair();
            }
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "Init KeyStore failed", e);
            throw new RuntimeException(e);
        }
    }

    private PublicKey getPublicKey() {
        try {
            String prefsName = getPrefsName(context);
            ensureKeyPair();
            // The public key is taken from the certificate the keystore stores with the pair.
            return keyStore.getCertificate(prefsName).getPublicKey();
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "getPublicKey failed", e);
            throw new RuntimeException(e);
        }
    }

    private PrivateKey getPrivateKey() {
        try {
            String prefsName = getPrefsName(context);
            ensureKeyPair();
            // AndroidKeyStore keys are fetched without a password, so null is passed.
            return (PrivateKey) keyStore.getKey(prefsName, null);
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "getPrivateKey failed", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void putLong(String key, long value) {
        putString(key, Long.toString(value));
    }

    /**
     * Encrypts the value with the AES key and writes it with apply. Any failure, including failing
     * to create or unwrap the key, is logged and rethrown as RuntimeException.
     */
    @Override
    public void putString(String key, String value) {
        try {
            SecretKey secretKey = getOrCreateAesKey();
            String data = encrypt(secretKey, value);

            prefs.edit()
                    .putString(key, data)
                    .apply();
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "putString failed", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        // Longs are stored as decimal text. The parse happens outside getString's try block, so a
        // stored value that is not a decimal number throws NumberFormatException to the caller.
        return Long.parseLong(getString(key, Long.toString(defaultValue)));
    }

    /**
     * An absent key returns the default without touching the AES key. Any failure to unwrap the
     * key or decrypt the value is logged and also returns the default.
     */
    @Override
    public String getString(String key, String defaultValue) {
        try {
            String data = prefs.getString(key, null);
            if (data != null) {
                SecretKey secretKey = getOrCreateAesKey();
                return decrypt(secretKey, data);
            }
            return defaultValue;
        }
        catch (Exception e) {
            Logger.error("SecureStoreImpl", "getString failed", e);
            return defaultValue;
        }
    }
}
