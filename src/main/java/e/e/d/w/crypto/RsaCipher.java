/*
 * Encrypts bytes with an RSA public key that is supplied as Base64 text.
 */
package e.e.d.w.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 *
 * RSA 加密类
 *
 */
public class RsaCipher {

    public byte[] encryptRsa(byte[] content, String publicKeyStr, String transformation) throws GeneralSecurityException {
        // The key text must be standard Base64 of an X.509 public key encoding; a malformed key
        // raises an exception to the caller.
        byte[] keyArr = Base64.decode(publicKeyStr.getBytes(CryptoConstants.UTF_8), Base64.NO_WRAP);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyArr);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        // The caller chooses the transformation, for example CryptoConstants.RSA_TRANSFORMATION.
        // With PKCS1 padding, the content must be at least 11 bytes shorter than the key size.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(content);
    }

}
