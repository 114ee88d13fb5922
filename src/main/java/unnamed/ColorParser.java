/*
 * parseColorOrNull returns null for empty or unparsable text and never throws. The parseColor
 * overloads fall back to a given color or to white.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/** Parses color strings such as "#FF8800" or "#80FF8800". */
public final class ColorParser {
    public static final ColorParser INSTANCE = new ColorParser();
    private static final int DEFAULT_COLOR = Color.WHITE;

    private ColorParser() {
    }

    public Integer parseColorOrNull(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names, and throws
            // IllegalArgumentException on anything else.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int parseColor(String color, int defaultColor) {
        Integer parsed = parseColorOrNull(color);
        return parsed != null ? parsed : defaultColor;
    }

    /** parseColor with the default color, white. */
    public int parseColor(String color) {
        return parseColor(color, DEFAULT_COLOR);
    }
}
