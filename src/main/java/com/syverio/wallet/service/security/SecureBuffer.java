/*
 * Holds a short value that is built one character at a time, kept encrypted in memory under a
 * random 32-character key created for each instance. Every edit decrypts the current value,
 * changes it, and encrypts it again. The length is stored in plain form, so getLength needs no
 * decryption. score rates how varied the characters are.
 */
package com.syverio.wallet.service.security;

import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Logger;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

class SecureBuffer {
    private String key;
    private String value;
    private int length = 0;

    public SecureBuffer() {
        value = "";
        key = CryptoUtils.randomAlphanumeric(32);
    }

    private String encrypt(String plainText){
        if (plainText == null) {
            return "";
        }
        try{
            return CryptoUtils.aesEncryptText(key, plainText);
        }catch (Throwable e) {
            Logger.error("SecureBuffer", "aesEncrypt failed", e);
            return "";
        }
    }

    private String decrypt(String cipherText){
        if (cipherText.isEmpty()) {
            return "";
        }
        try {
            byte[] plainTextBytes = CryptoUtils.aesGcmDecryptWithKey(key.getBytes(StandardCharsets.US_ASCII), cipherText);
            if (plainTextBytes != null)
                return new String(plainTextBytes);
            else
                return "";
        } catch (Throwable e) {
            Logger.error("SecureBuffer", "aesDecrypt failed", e);
            return "";
        }
    }

    int score(int complicatedLimit) {
        String pin = getValue();
        return countScore(pin, complicatedLimit);
    }

    /**
     * Counts the distinct characters, subtracts one, and clamps the result to 0..4. The score
     * drops to 0 when there are more than complicatedLimit distinct characters and the whole value
     * is sequential. With limit 3, "1123" has 3 distinct characters and scores 2. "123456" has 6
     * distinct characters, which clamps to 4, but it is sequential, so it scores 0.
     */
    int countScore(String pin, int complicatedLimit) {
        Set<Character> set =new HashSet<>();
        char[] chars =pin.toCharArray();
        for(int i=0;i<chars.length;i++) {
            set.add(chars[i]);
        }
        int complicated =Math.min(Math.max(0,set.size()-1),4);
        //count non complicated
        if (set.size() > complicatedLimit && isSequential(chars)) {
            complicated =0;
        }
        return complicated;
    }

    void deleteLast(){
        if(getLength() > 0) {
            String pin = getValue();
            pin = pin.substring(0, pin.length()-1);
            setValue(pin);
        }
    }

    void append(char v){
        String pin = getValue();
        pin += v;
        setValue(pin);
    }

    void setValue(String v){
        this.length = v.length();
        this.value = encrypt(v);
    }
    /**
     * True when each neighbouring pair differs by exactly one in either direction, so "1232"
     * counts as sequential. Arrays of length 0 or 1 are sequential.
     */
    boolean isSequential(char[] array) {
        for(int i=0;i<array.length;i++){
            if(i==array.length-1)
                return true;
            if(array[i]!=array[i+1]+1
                    &&array[i]!=array[i+1]-1)
                return false;
        }

        return true;
    }

    String getValue(){
        return decrypt(value);
    }

    public int getLength() {
        return this.length;
    }

    public void clear(){
        setValue("");
    }
}
