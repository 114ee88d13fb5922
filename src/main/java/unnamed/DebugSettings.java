/*
 * One volatile switch, off until setEnabled(true), so readers on any thread see the latest value.
 */
package unnamed;

/** Whether the tracker's own log lines are written. */
public final class DebugSettings {
    private static volatile boolean enabled;

    private DebugSettings() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }
}
