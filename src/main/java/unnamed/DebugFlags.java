/*
 * Two independent process-wide switches, both off until set; volatile makes a change on one thread
 * visible to readers on others.
 */
package unnamed;

/** The app's debug switches. */
public final class DebugFlags {
    private static volatile boolean debug;
    private static volatile boolean logEnabled;

    private DebugFlags() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
