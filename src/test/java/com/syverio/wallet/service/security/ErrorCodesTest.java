package com.syverio.wallet.service.security;

import com.syverio.wallet.service.api.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {
    @Test
    public void specialCodes() {
        Error zero = ErrorCodes.parseError("{\"error_code\":0,\"error\":\"boom\"}", 400);
        assertEquals(-1, zero.getCode());
        assertEquals("(-1) boom", zero.getMessage());
        assertEquals(801, ErrorCodes.parseError("{\"error_code\":-1,\"error\":\"insufficient fund for fee\"}", 400).getCode());
        assertEquals(-1, ErrorCodes.parseError("{\"error_code\":-1,\"error\":\"other\"}", 400).getCode());
        assertSame(ErrorCodes.ACCOUNT_REVOKED, ErrorCodes.parseError("{\"error_code\":197,\"error\":\"revoked\"}", 403));
    }

    @Test
    public void normalCodeKeepsTextAndMessage() {
        Error error = ErrorCodes.parseError("{\"error_code\":135,\"error\":\"wrong\",\"message\":\"2 tries left\"}", 400);
        assertEquals(135, error.getCode());
        assertEquals("(135) wrong", error.getMessage());
        assertEquals("2 tries left", error.getDetailMessage());
    }

    @Test
    public void emptyOrInvalidBodyIsUnknown() {
        assertEquals("(-1) Unknown (500) <>", ErrorCodes.parseError("", 500).getMessage());
        assertEquals("(-1) Unknown (400) <{}>", ErrorCodes.parseError("{}", 400).getMessage());
        Error invalid = ErrorCodes.parseError("<html>", 502);
        assertEquals(-1, invalid.getCode());
        assertEquals("(-1) Unknown (502) <<html>>", invalid.getMessage());
    }
}
