/*
 * Wraps String.format with a fixed locale, so digits and separators never follow the device's
 * settings.
 */
package unnamed;

import java.util.Locale;

public final class StringFormatter {
    private StringFormatter() {
    }

    /** Formats with the ENGLISH locale, so log lines read the same on every device. */
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
