/*
 * Small helpers for the tracker's setup checks, whose warnings go to the log under the AppLog tag.
 */
package unnamed;

import android.util.Log;

public final class Checks {
    private Checks() {
    }

    /** Logs the message as a warning when the condition holds, and gives the condition back. */
    public static boolean warnIf(boolean condition, String message) {
        if (condition) {
            Log.w("AppLog", message);
        }
        return condition;
    }

    /** Keeps letters, digits and underscores, so the name is safe as a file name. */
    public static String toSafeName(String name) {
        // Every other character becomes an underscore, so "a-b.c" gives "a_b_c".
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
