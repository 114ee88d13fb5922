package com.xiang.yun.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ad SDK's body encoding (com.xiang.yun, not served): AES of request and response
 * bodies, Base64 on the wire, with the key that {@link #setKey} gives. Without a key, bodies go as
 * they are.
 */
public final class EncodeUtils {
    private static volatile byte[] key;

    private EncodeUtils() {
    }

    /** The AES key: 16, 24 or 32 bytes of UTF-8 text; null for none. */
    public static void setKey(String aesKey) {
        key = aesKey == null ? null : aesKey.getBytes(StandardCharsets.UTF_8);
    }

    public static String encryptAesBody(String body) {
        if (key == null) {
            return body;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain body, or null where the text is not a body encrypted with this key. */
    public static String decryptAesBody(String body) {
        if (key == null) {
            return body;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(body, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
