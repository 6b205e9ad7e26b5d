package com.syverio.wallet.service.security;

import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Totp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthImplSecretTest {
    private static final String PREFIX = "JBSWY3DPEHPK3PXPGEZDGNBVGY3TQOJQ";
    private static final byte[] SECRET = "wallet-secret-bytes".getBytes(StandardCharsets.UTF_8);

    private AuthImpl auth;

    private static final class MapStore implements SecureStore {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public void putLong(String key, long value) {
            values.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            Object value = values.get(key);
            return value instanceof Long ? (Long) value : defaultValue;
        }

        @Override
        public String getString(String key, String defaultValue) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }
    }

    private static String seal(String prefix, byte[] secret) throws Exception {
        byte[] key = CryptoUtils.sha256(Totp.generateCode(prefix, 1557139487000L, 30));
        return CryptoUtils.aesGcmEncryptWithKey(key, secret);
    }

    @Before
    public void setUp() throws Exception {
        auth = new AuthImpl(new MapStore());
        assertTrue(auth.decryptAndStore(PREFIX.toLowerCase() + seal(PREFIX, SECRET), 42L));
    }

    @Test
    public void wellFormedSecretIsStored() {
        assertEquals(PREFIX, auth.getSecretPrefix());
        assertArrayEquals(SECRET, auth.getSecretBytes());
    }

    @Test
    public void shortOrCorruptSecretKeepsOldOne() throws Exception {
        assertFalse(auth.decryptAndStore(PREFIX.substring(0, 31), 1L));
        String otherPrefix = "GEZDGNBVGY3TQOJQJBSWY3DPEHPK3PXP";
        // Sealed under another prefix's code, so the tag check fails.
        assertFalse(auth.decryptAndStore(otherPrefix + seal(PREFIX, new byte[]{1, 2, 3}), 1L));
        assertEquals(PREFIX, auth.getSecretPrefix());
        assertArrayEquals(SECRET, auth.getSecretBytes());
    }
}
