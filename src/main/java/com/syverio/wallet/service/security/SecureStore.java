/*
 * Persistent key-value store for strings and longs, returning the caller's default when a key is
 * absent.
 */
package com.syverio.wallet.service.security;

interface SecureStore {
    void putLong(String key, long value);
    void putString(String key, String value);
    long getLong(String key, long defaultValue);
    String getString(String key, String defaultValue);
}
