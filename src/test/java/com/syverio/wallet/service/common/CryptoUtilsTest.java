package com.syverio.wallet.service.common;

import android.util.Base64;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    private static String rsaDecrypt(PrivateKey privateKey, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec(
                "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static String open(String rh, String pinhash) {
        return new String(CryptoUtils.aesGcmDecryptWithKey(rh.getBytes(StandardCharsets.UTF_8), pinhash), StandardCharsets.UTF_8);
    }

    @Test
    public void hybridEncryptionOpensWithPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        String publicKey = "-----BEGIN RSA PUBLIC KEY-----\n"
                + Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT)
                + "-----END RSA PUBLIC KEY-----";

        Pair<String, String> single = CryptoUtils.hybridEncrypt("135790", publicKey);
        String rh = rsaDecrypt(keyPair.getPrivate(), single.second);
        assertEquals(32, rh.length());
        assertEquals(CryptoUtils.hashIterated("135790", 10), open(rh, single.first));

        Pair<Pair<String, String>, String> dual = CryptoUtils.hybridEncryptDual("111222", "333444", publicKey);
        String sharedRh = rsaDecrypt(keyPair.getPrivate(), dual.second);
        assertEquals(CryptoUtils.hashIterated("111222", 10), open(sharedRh, dual.first.first));
        assertEquals(CryptoUtils.hashIterated("333444", 10), open(sharedRh, dual.first.second));
    }

    @Test
    public void aesGcmPadsEveryLengthAndRoundTrips() {
        byte[] blockMultiple = new byte[32];
        byte[] partialBlock = new byte[]{1, 2, 3, 4, 5};
        String sealedMultiple = CryptoUtils.aesGcmEncryptWithKey(KEY, blockMultiple);
        String sealedPartial = CryptoUtils.aesGcmEncryptWithKey(KEY, partialBlock);
        // 12-byte IV + padded text + 16-byte tag; a full block of padding follows a multiple of 16.
        assertEquals(12 + 48 + 16, Base64.decode(sealedMultiple, Base64.DEFAULT).length);
        assertEquals(12 + 16 + 16, Base64.decode(sealedPartial, Base64.DEFAULT).length);
        assertArrayEquals(blockMultiple, CryptoUtils.aesGcmDecryptWithKey(KEY, sealedMultiple));
        assertArrayEquals(partialBlock, CryptoUtils.aesGcmDecryptWithKey(KEY, sealedPartial));
    }

    @Test
    public void aesGcmRejectsTamperedCiphertext() {
        byte[] sealed = Base64.decode(CryptoUtils.aesGcmEncryptWithKey(KEY, new byte[]{7, 7, 7}), Base64.DEFAULT);
        sealed[14] ^= 0x01;
        String tampered = Base64.encodeToString(sealed, Base64.NO_WRAP);
        assertThrows(RuntimeException.class, () -> CryptoUtils.aesGcmDecryptWithKey(KEY, tampered));
    }

    @Test
    public void hashIteratedAppliesSha256HexPerRound() {
        assertEquals("abc", CryptoUtils.hashIterated("abc", 0));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                CryptoUtils.hashIterated("abc", 1));
        assertEquals(CryptoUtils.sha256Hex(CryptoUtils.sha256Hex(CryptoUtils.sha256Hex("abc"))),
                CryptoUtils.hashIterated("abc", 3));
    }
}
