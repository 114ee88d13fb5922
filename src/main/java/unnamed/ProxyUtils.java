/*
 * Small proxy helpers: a null check that returns its argument, and an MD5 hex digest of text.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ProxyUtils {
    private ProxyUtils() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** The MD5 of the text in hex, a file name that stands for a URL. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // getBytes uses the platform charset, and each byte becomes two lowercase hex digits,
            // so the result is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
