/*
 * Converts between bytes and URL-safe Base64 text using Android's Base64; encoding writes no line
 * breaks and no '=' padding.
 */
package e.e.d.w.crypto;

import android.util.Base64;

/**
 *
 * Base64
 *
 */
public class Base64Helper {

    private byte[] decodeBase64(String s) {
        return Base64.decode(s.getBytes(CryptoConstants.UTF_8), Base64.URL_SAFE);
    }

    private String encodeBase64(byte[] arr) {
        byte[] encode = Base64.encode(arr, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(encode, CryptoConstants.UTF_8);
    }

}
