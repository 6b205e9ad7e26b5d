package com.syverio.wallet.service.security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SecureBufferTest {
    private final SecureBuffer buffer = new SecureBuffer();

    @Test
    public void distinctCharactersMinusOneCappedAtFour() {
        assertEquals(0, buffer.countScore("", 3));
        assertEquals(0, buffer.countScore("111111", 3));
        assertEquals(2, buffer.countScore("112233", 3));
        assertEquals(4, buffer.countScore("135790", 3));
    }

    @Test
    public void adjacentRunScoresZeroAboveLimit() {
        assertEquals(0, buffer.countScore("123456", 5));
        assertEquals(4, buffer.countScore("123456", 6));
        assertEquals(0, buffer.countScore("654321", 5));
        assertEquals(0, buffer.countScore("123232", 2));
    }

    @Test
    public void scoreReadsTheBufferedPin() {
        for (char c : "1357".toCharArray()) {
            buffer.append(c);
        }
        buffer.deleteLast();
        assertEquals(3, buffer.getLength());
        assertEquals(2, buffer.score(3));
        buffer.append('2');
        assertEquals("1352", buffer.getValue());
        buffer.clear();
        assertEquals(0, buffer.getLength());
        assertEquals("", buffer.getValue());
    }
}
