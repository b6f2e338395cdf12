/*
 * Encrypts a UTF-8 string into AES bytes and decrypts AES bytes back into a UTF-8 string. Both
 * methods use the transformation, key length and IV from CryptoConstants. The class also builds
 * random strings from that constants' character table. Neither cipher method throws: a rejected
 * key or a failed cipher call returns null.
 */
package e.e.d.w.crypto;

import app.util.Logger;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES 加密类。
 *
 */
public class AesCipher {

    private byte[] encrypt(byte[] key, String content) {
        // Refuses a null key, or any key that is not exactly AES_KEY_LENGTH (16) bytes, before any
        // cipher work; the caller gets null.
        if (key == null || key.length != CryptoConstants.AES_KEY_LENGTH) {
            return null;
        }
        SecretKeySpec keySpec = new SecretKeySpec(key, CryptoConstants.AES_ALGORITHM);

        try {
            Cipher cipher = Cipher.getInstance(CryptoConstants.AES_TRANSFORMATION);
            // CBC模式，需要一个向量iv
            IvParameterSpec iv = new IvParameterSpec(CryptoConstants.AES_IV.getBytes(CryptoConstants.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv); // 设置加密模式

            // 执行加密操作
            byte[] bytes = content.getBytes(CryptoConstants.UTF_8);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            // Any cipher failure, such as an unsupported transformation or bad padding, is logged
            // at debug level and reported as null.
            Logger.debug(e.getMessage(), e);
            return null;
        }
    }

    private String decrypt(byte[] key, byte[] decodeBase64) {
        if (key == null || key.length != CryptoConstants.AES_KEY_LENGTH) {
            return null;
        }

        SecretKeySpec keySpec = new SecretKeySpec(key, CryptoConstants.AES_ALGORITHM);

        try {
            Cipher cipher = Cipher.getInstance(CryptoConstants.AES_TRANSFORMATION);
            // CBC模式，需要一个向量iv
            IvParameterSpec iv = new IvParameterSpec(CryptoConstants.AES_IV.getBytes(CryptoConstants.UTF_8));
            // Decryption only works with the same key and the same fixed IV that encrypt used;
            // otherwise doFinal fails on padding or gives the wrong text.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv); // 设置解密模式

            // The bytes go to doFinal unchanged, with no Base64 decoding here, so callers must
            // decode first.
            byte[] decrypted = cipher.doFinal(decodeBase64);

            return new String(decrypted, CryptoConstants.UTF_8);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
            return null;
        }
    }

    private int randomInt(int max) {
        // Scales a double in [0,1) by max and rounds it, giving 0 to max inclusive.
        double random = new SecureRandom().nextDouble() * max;
        return (int) Math.round(random);
    }

    private String randomString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CryptoConstants.AES_KEY_LENGTH; i++) {
            // Passing length minus 1 keeps the rounded index in range: the table has 40
            // characters, so the index runs from 0 to 39.
            int index = randomInt(CryptoConstants.RANDOM_CHAR_TABLE.length() - 1);
            sb.append(CryptoConstants.RANDOM_CHAR_TABLE.charAt(index));
        }
        return sb.toString();
    }
}
