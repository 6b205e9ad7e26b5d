/*
 * Builds hybrid-encrypted password payloads: each password becomes a 64-character hex string after
 * ten chained SHA-256 rounds, is sealed with AES-GCM under a random 32-character key, and that key
 * is sealed with an RSA public key given as PEM text. The AES layer puts a fresh 12-byte IV before
 * the ciphertext and Base64-encodes both, and aesGcmDecrypt reads exactly that layout, so the two
 * must change together. Every failure is rethrown as an unchecked RuntimeException after a log
 * call.
 */
package com.syverio.wallet.service.common;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    /**
     * Encrypts the iterated hash of passwd under a fresh 32-character random key, and that key
     * under the RSA public key; returns (AES ciphertext, RSA ciphertext).
     */
    public static Pair<String, String> hybridEncrypt(String passwd, String pubkey) {
        String rh = randomAlphanumeric(32);
        String passwdHash = hashIterated(passwd, 10);
        return Pair.create(aesEncryptText(rh, passwdHash), rsaEncrypt(pubkey, rh));
    }

    /**
     * Both hashes are sealed under one random key, each with its own IV, so a single RSA
     * ciphertext of that key unlocks both AES ciphertexts.
     */
    public static Pair<Pair<String, String>, String> hybridEncryptDual(String passwd, String extraPasswd, String pubkey) {
        String rh = randomAlphanumeric(32);
        String passwdHash = hashIterated(passwd, 10);
        String extraPasswdHash = hashIterated(extraPasswd, 10);
        return Pair.create(
                Pair.create(aesEncryptText(rh, passwdHash),aesEncryptText(rh, extraPasswdHash)),
                rsaEncrypt(pubkey, rh));
    }

    public static String randomAlphanumeric(int size) {
        // used as an AES key, so it must come from a secure source
        Random rnd = new SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        // Each character is drawn independently from the 62 in chars, so a 32-character result
        // carries about 190 bits of randomness.
        StringBuilder sb = new StringBuilder();
        while (sb.length() < size) {int index = rnd.nextInt(chars.length());
            sb.append(chars.charAt(index));
        }
        return sb.toString();
    }

    /**
     * Applies sha256Hex rounds times, each round hashing the previous round's hex text; with rounds
     * of 0 or less, h comes back unchanged.
     */
    public static String hashIterated(String h, int rounds) {
        for (int c=0; c<rounds; ++c) {
            h = sha256Hex(h);
        }
        return h;
    }

    public static String sha256Hex(String text) {
        return toHex(sha256(text));
    }

    public static byte[] sha256(String text) {
        byte[] result;
        MessageDigest sha256;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(text.getBytes(StandardCharsets.UTF_8));
            result = sha256.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.error("CryptoUtil", "SHA-256 hash failed", e);
            throw new RuntimeException("SHA-256 hash failed");
        }
        return result;

    }

    private static String toHex(byte[] sha256_bytes) {
        StringBuilder result = new StringBuilder();
        String tmp;
        for (int i = 0; i < sha256_bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and a single-digit
            // result gets a leading zero, so 0x0a becomes "0a" and a 32-byte digest becomes 64
            // characters.
            tmp = Integer.toHexString(sha256_bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                result.append("0");
            }
            result.append(tmp);
        }
        return result.toString();
    }

    public static String aesEncryptText(String key, String plainText) {
        // The 32 alphanumeric characters from randomAlphanumeric give 32 bytes here, an AES-256
        // key; a key that is not 16, 24 or 32 bytes makes cipher initialisation fail.
        return aesGcmEncryptWithKey(key.getBytes(), plainText.getBytes());

    }

    public static String aesGcmEncryptWithKey(byte[] key, byte[] text) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            return aesGcmEncrypt(secretKeySpec, text);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "AES encrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    public static String aesGcmEncrypt(SecretKey key, byte[] text) {
        try {
            int ivSize = 12;

            // A new random IV on every call means the same key and text give different output, as
            // in hybridEncryptDual where one key seals two texts.
            byte[] iv = new byte[ivSize];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] padded = pkcs7Pad(text, 16);
            byte[] encryptBytes = cipher.doFinal(padded);
            // The output is the 12-byte IV, then the ciphertext plus GCM's 16-byte tag: a 64-byte
            // hash padded to 80 bytes yields 12 + 80 + 16 = 108 bytes, Base64-encoded without line
            // breaks.
            return Base64.encodeToString(concatBytes(iv, encryptBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "AES encrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    private static byte[] pkcs7Pad(byte[] text, int blocksize) {
        // Adds between 1 and blocksize bytes, each holding the pad count: 5 bytes get eleven bytes
        // of value 11, and a 64-byte input, already a multiple of 16, gets a full block of sixteen
        // 16s.
        int toPadBytes = blocksize - text.length % blocksize;
        byte[] padArr = new byte[toPadBytes];
        Arrays.fill(padArr, (byte) toPadBytes);
        return concatBytes(text, padArr);
    }

    public static String rsaEncrypt(String pubkey, String plainText) {
        try {
            final String RSA_PUBLIC = "-----BEGIN RSA PUBLIC KEY-----\n";
            final String RSA_PUBLIC_TAIL = "-----END RSA PUBLIC KEY-----";
            // Strips the PEM header and footer; the Base64 body left is decoded and parsed as an
            // X.509 SubjectPublicKeyInfo structure, so the DER inside must have that form whatever
            // the header says.
            String pubkeyContent = pubkey.replace(RSA_PUBLIC, "")
                    .replace(RSA_PUBLIC_TAIL, "");
            byte[] derBytes = Base64.decode(pubkeyContent, Base64.DEFAULT);

            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(derBytes));

            String transformation = "RSA/NONE/OAEPwithSHA-256andMGF1Padding";
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, pub);

            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks, unlike the NO_WRAP encoding of the AES output.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "RSA encrypt failed", e);
            throw new RuntimeException(e);
        }

    }

    public static byte[] aesGcmDecryptWithKey(byte[] key, String encText) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            return aesGcmDecrypt(secretKeySpec, encText);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "AES decrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    public static byte[] aesGcmDecrypt(SecretKey key, String encText) {
        try {
            // Bytes 0 to 11 of the decoded input are the IV and the rest is ciphertext plus tag;
            // fewer than 12 decoded bytes make the copy throw.
            byte[] encBytes = Base64.decode(encText, Base64.DEFAULT);
            int ivSize = 12;

            byte[] iv = new byte[ivSize];
            System.arraycopy(encBytes, 0, iv, 0, ivSize);

            byte[] body = new byte[encBytes.length - ivSize];
            System.arraycopy(encBytes, ivSize, body, 0, encBytes.length - ivSize);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // doFinal checks the GCM tag, so a wrong key or altered bytes throw here rather than
            // returning data.
            byte[] padded = cipher.doFinal(body);
            return pkcs7Unpad(padded);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "AES decrypt failed", e);
            throw new RuntimeException(e);
        }
    }

    private static byte[] pkcs7Unpad(byte[] text) {
        // The last byte's value is the number of bytes removed: 80 bytes ending in 16 give the
        // first 64.
        byte lastByte = text[text.length - 1];
        int unpadLength = text.length - lastByte;
        byte[] t = new byte[unpadLength];
        System.arraycopy(text, 0, t, 0, unpadLength);
        return t;
    }

    private static byte[] concatBytes(byte[] src1, byte[] src2) {
        try {
            // ByteArrayOutputStream.write(byte[]) is declared to throw IOException, so the catch
            // turns it into an unchecked exception; the result is src1 followed by src2.
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                bos.write(src1);
                bos.write(src2);
                return bos.toByteArray();
            }
        } catch (Exception e) {
            Logger.error("CryptoUtil", "concatBytes failed", e);
            throw new RuntimeException(e);
        }
    }
}
