/*
 * Formats messages with StringFormatter and writes them to the Android log. The tag is
 * "FileDownloader." plus the simple class name of the source. Every level method funnels into
 * logInternal, which drops anything below WARN unless debugEnabled is set.
 */
package unnamed;

import android.util.Log;

public class FileDownloaderLog {
    /**
     * A mutable global switch; when false, VERBOSE, DEBUG and INFO are dropped, while WARN and
     * ERROR still print.
     */
    public static boolean debugEnabled = false;
    private static final String TAG_PREFIX = "FileDownloader.";

    private static void logInternal(int priority, Object source, Throwable throwable,
                                    String format, Object... objects) {
        // Log priorities rise from VERBOSE (2) to ERROR (6); for example, info is 4 and WARN is 5,
        // so info is skipped while debug is off.
        if (priority < Log.WARN && !debugEnabled) {
            return;
        }
        Log.println(priority, tagFor(source),
                StringFormatter.format(format, objects));
        if (throwable != null) {
            // The stack trace goes to standard error, not through Log.
            throwable.printStackTrace();
        }
    }

    private static void logWithLevel(int level, Object source, String format, Object... objects) {
        logInternal(level, source, null, format, objects);
    }

    public static void debug(Object source, String format, Object... objects) {
        logWithLevel(Log.DEBUG, source, format, objects);
    }

    public static void errorWithThrowable(Object source, Throwable t, String format, Object... objects) {
        logInternal(Log.ERROR, source, t, format, objects);
    }

    public static void warn(Object source, String format, Object... objects) {
        logWithLevel(Log.WARN, source, format, objects);
    }

    private static String tagFor(Object source) {
        Class cla;
        // A Class or an instance gives the same tag, for example
        // "FileDownloader.FileDownloaderLog"; a null source throws here.
        if (source instanceof Class) {
            cla = ((Class) source);
        } else {
            cla = source.getClass();
        }
        return TAG_PREFIX + cla.getSimpleName();
    }

    public static void info(Object source, String format, Object... objects) {
        logWithLevel(Log.INFO, source, format, objects);
    }

    public static void error(Object source, String format, Object... objects) {
        logWithLevel(Log.ERROR, source, format, objects);
    }

    public static void verbose(Object source, String format, Object... objects) {
        logWithLevel(Log.VERBOSE, source, format, objects);
    }
}
