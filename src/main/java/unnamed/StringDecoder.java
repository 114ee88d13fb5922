/*
 * Identity pass-through: decode returns its argument unchanged, null and empty strings included.
 */
package unnamed;

/** Hidden-string helper: hands back what it is given. Nothing is decoded here. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
