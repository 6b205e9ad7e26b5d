/*
 * In-memory text store: put returns a key, and get and remove take that key.
 */
package com.syverio.wallet.service.security;

interface SecureMemory {
    String put(String text);
    String get(String key);
    void remove(String name);
}
