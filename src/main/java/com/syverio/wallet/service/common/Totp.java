/*
 * Computes time-based one-time codes: a base32 secret is decoded to key bytes, the time becomes an
 * 8-byte counter, HMAC-SHA1 over that counter is cut to a 31-bit number, and its last eight
 * decimal digits are returned, zero-padded by generateCode.
 */
package com.syverio.wallet.service.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * TOTP generator producing 8-digit codes.
 */
public class Totp {

    private static final String zeros = "00000000";
    /**
     * Must not exceed the length of zeros, which padLeft uses as its supply of padding characters.
     */
    private static int digits = 8;

    /*
     * Decodes base32 (letters A-Z in either case and digits 2-7); decoding stops at '='.
     */
    static byte[] base32Decode(String data) {
        final int state_0 = 0, state_1 = 1, state_2 = 2, state_3 = 3,
                state_4 = 4, state_5 = 5, state_6 = 6, state_7 = 7;
        // Each character carries 5 bits, so 16 characters give (80 + 7) / 8 = 10 bytes; the state
        // counts 5-bit groups modulo eight, since eight groups fill exactly five bytes.
        int bytesLength = (data.length() * 5 + 7) / 8;
        int curState = state_0;
        int curByte = 0;
        byte[] ret = new byte[bytesLength];
        int retIndex = 0;
        int slice = 0;

        for (int i = 0, len = data.length(); i < len; i++) {
            int c = data.charAt(i);
            if (c == '=') {
                slice = -1;
                break;
            }
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '2' && c <= '7'))) {
                throw new IllegalArgumentException("Invalid base-32 character: " + (char) c);
            }
            // Letters map to 0 through 25 and digits 2 to 7 map to 26 through 31.
            slice = ((c >= 'a' && c <= 'z') ? (c - 'a') :
                    ((c >= 'A' && c <= 'Z') ? (c - 'A') :
                            (26 + c - '2')));

            switch (curState) {
            case state_0:
                curByte = (slice & 0x1f) << 3;
                curState = state_1;
                break;
            case state_1:
                // Example "MY": M (12) set curByte to 0x60 in state 0, and Y (24) adds 24 >> 2 = 6
                // here, writing 0x66.
                ret[retIndex++] = (byte)((curByte | ((slice & 0x1c) >> 2)));
                curByte = (slice & 0x03) << 6;
                curState = state_2;
                break;
            case state_2:
                curByte = (curByte | ((slice & 0x1f) << 1));
                curState = state_3;
                break;
            case state_3:
                ret[retIndex++] = (byte)((curByte | ((slice & 0x10) >> 4)));
                curByte = (slice & 0x0f) << 4;
                curState = state_4;
                break;
            case state_4:
                ret[retIndex++] = (byte)(curByte | ((slice & 0x1e) >> 1));
                curByte = (slice & 0x01) << 7;
                curState = state_5;
                break;
            case state_5:
                curByte = (curByte | ((slice & 0x1f) << 2));
                curState = state_6;
                break;
            case state_6:
                ret[retIndex++] = (byte)(curByte | ((slice & 0x18) >> 3));
                curByte = (slice & 0x07) << 5;
                curState = state_7;
                break;
            case state_7:
                ret[retIndex++] = (byte)(curByte | (slice & 0x1f));
                curByte = 0;
                curState = state_0;
                break;
            default:
                break;
            }
        }

        // Without '=' the bits left in a partial byte are still written out; after '=' they are
        // dropped.
        if (curState > state_0 && slice != -1) {
            ret[retIndex++] = (byte)curByte;
        }
        // The copy trims the array when '=' ends decoding early.
        if (retIndex == bytesLength) {
            return ret;
        } else {
            return Arrays.copyOf(ret, retIndex);
        }
    }

    /*
     * Left-pads the number with zeros to the given size.
     */
    static String padLeft(long value, int size) {
        String str = Long.toString(value);
        // Example: 1234 with size 8 becomes "00001234"; longer numbers come back unchanged.
        if (str.length() >= size) return str;
        StringBuilder sb = new StringBuilder(size);
        sb.append(zeros, 0, size - str.length());
        sb.append(str);
        return sb.toString();
    }

    public static long computeTotp(String secret, long currentTimeMillis, int interval) throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] byteSecret = base32Decode(secret);
        byte[] counter = new byte[8];
        // Example: 59,000 ms with a 30-second interval gives t = 1, so the counter is seven zero
        // bytes then 1, big-endian; an interval of 0 throws ArithmeticException.
        long t = (currentTimeMillis / 1000) / interval;
        for (int i = 7; t > 0; --i, t >>= 8) {
            counter[i] = (byte)(t & 0xFF);
        }
        SecretKeySpec signKey = new SecretKeySpec(byteSecret, "HmacSHA1");
        Mac hmac = Mac.getInstance("HmacSHA1");
        hmac.init(signKey);
        byte[] hash = hmac.doFinal(counter);
        // HMAC-SHA1 gives 20 bytes and the offset is at most 15, so the four bytes read, up to
        // index 18, always lie inside the hash.
        int offset = hash[hash.length - 1] & 0xF;
        long truncatedHash = 0;
        for (int i = offset; i < offset + 4; ++i) {
            truncatedHash <<= 8;
            truncatedHash |= (hash[i] & 0xFF);
        }
        // Clearing the top bit leaves a value below 2^31, and the remainder by 10^8 keeps its last
        // eight digits, which may start with zeros.
        return (truncatedHash & 0x7FFFFFFFL) % 100000000L;
    }

    public static String generateCode(String secret, long currentTimeMillis, int interval) throws InvalidKeyException, NoSuchAlgorithmException {
        return padLeft(computeTotp(secret, currentTimeMillis, interval), digits);
    }
}
