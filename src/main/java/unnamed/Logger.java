/*
 * Logs through android.util.Log under one tag, prefixing each line with the caller's tag or tag
 * list. The value store is a static concurrent map shared by all callers for the life of the
 * process, and nothing is written to disk.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's log, and a small in-memory store of flags and counters kept beside it. */
public final class Logger {
    private static final String TAG = "Logger";
    private static final Logger INSTANCE = new Logger();
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void error(List<String> tags, String message, Throwable throwable) {
        // The tag list prints as, say, "[EventTracker] track failed".
        Log.e(TAG, tags + " " + message, throwable);
    }

    public static void log(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    /** Keeps a value under the key and writes it to the log. */
    public static void record(String key, Object value) {
        // The map takes no null key or value, so a null here throws before anything is logged.
        VALUES.put(key, value);
        log(key, String.valueOf(value));
    }

    public static void putInt(String key, int value) {
        VALUES.put(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        Object value = VALUES.get(key);
        // A missing key or a value of another type, such as a Boolean, gives the default.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static void putBoolean(String key, boolean value) {
        VALUES.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = VALUES.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
