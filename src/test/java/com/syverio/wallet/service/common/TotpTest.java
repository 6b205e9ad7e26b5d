package com.syverio.wallet.service.common;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class TotpTest {
    /** Base32 of the ASCII text "12345678901234567890", the RFC 6238 SHA-1 seed. */
    private static final String SEED = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void rfc6238Sha1Vectors() throws Exception {
        assertEquals("94287082", Totp.generateCode(SEED, 59_000L, 30));
        // Leading zero kept at eight digits.
        assertEquals("07081804", Totp.generateCode(SEED, 1_111_111_109_000L, 30));
        // Counter beyond 32 bits.
        assertEquals("65353130", Totp.generateCode(SEED, 20_000_000_000_000L, 30));
        assertEquals(Totp.generateCode(SEED, 59_000L, 30), Totp.generateCode(SEED.toLowerCase(), 59_000L, 30));
    }

    @Test
    public void codeChangesOnlyAtPeriodBoundary() throws Exception {
        String first = Totp.generateCode(SEED, 30_000L, 30);
        assertEquals(first, Totp.generateCode(SEED, 59_999L, 30));
        assertNotEquals(first, Totp.generateCode(SEED, 60_000L, 30));
        assertEquals(Totp.generateCode(SEED, 0L, 60), Totp.generateCode(SEED, 59_000L, 60));
    }
}
