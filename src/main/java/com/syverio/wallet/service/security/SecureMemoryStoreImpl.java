/*
 * Keeps texts encrypted in a process-wide map. Each text gets a new random 32-character key that
 * serves as both the map key and the encryption key, so only a holder of the returned key can read
 * it back. put returns null if encryption fails.
 */
package com.syverio.wallet.service.security;

import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Logger;

import java.util.HashMap;
import java.util.Map;

class SecureMemoryStoreImpl implements SecureMemory {

    private final Map<String, String> map = new HashMap<>();

    private static SecureMemory instance;

    static SecureMemory getInstance() {
        if (instance == null) {
            instance = new SecureMemoryStoreImpl();
        }
        return instance;
    }

    /**
     * Draws again until the random key is not already in the map, so put never overwrites an
     * existing entry.
     */
    private String generateKey() {
        //check exist
        while (true) {
            String key = CryptoUtils.randomAlphanumeric(32);
            if (!map.containsKey(key)){
                return key;
            }
        }
    }

    private void logEvent(String name){
    }

    @Override
    public String put(String text) {
        try {
            final String key = generateKey();
            String encrypted = CryptoUtils.aesEncryptText(key, text);
            map.put(key, encrypted);
            logEvent("PUT");
            return key;
        }
        catch (Throwable e) {
            Logger.error("SecureMemoryStoreImpl", "aesEncrypt failed", e);
        }
        return null;
    }

    @Override
    public String get(String key) {
        // Each text can be read only once: the entry is removed before decrypting, so a second get
        // with the same key returns null. A failed decryption returns an empty string.
        if (!map.containsKey(key)) {
            Logger.error("SecureMemoryStoreImpl", "Key not found");
            return null;
        }
        String encrypted = map.get(key);
        remove(key);
        logEvent("GET");

        try {
            byte[] result = CryptoUtils.aesGcmDecryptWithKey(key.getBytes(), encrypted);
            return new String(result);
        }
        catch (Throwable e) {
            Logger.error("SecureMemoryStoreImpl", "aesDecrypt failed", e);
        }
        return "";
    }

    @Override
    public void remove(String key) {
        map.remove(key);
        logEvent("DELETE");
    }
}
