/*
 * Writes every line to the Android log under the AdChain tag.
 */
package unnamed;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    /** Level 1 is a warning, any other a debug line. */
    public static void log(int level, String message) {
        Log.println(level == 1 ? Log.WARN : Log.DEBUG, "AdChain", message);
    }
}
