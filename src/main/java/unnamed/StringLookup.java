/*
 * lookup is an identity function: every input, null included, comes back unchanged.
 */
package unnamed;

/** Hidden-string helper: hands back what it is given. Nothing is decoded here. */
public final class StringLookup {
    private StringLookup() {
    }

    public static String lookup(String value) {
        return value;
    }
}
