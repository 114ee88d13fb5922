/*
 * decode returns the very reference it is given, null included.
 */
package unnamed;

/** Hidden-string helper: hands back what it is given. Nothing is decoded here. */
public final class Constants {
    private Constants() {
    }

    public static String decode(String value) {
        return value;
    }
}
