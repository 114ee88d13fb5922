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
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int parseColor(String color, int defaultColor) {
        Integer parsed = parseColorOrNull(color);
        return parsed != null ? parsed : defaultColor;
    }

    /** parseColor with its default argument, in the form Kotlin callers compile to: bit 2 of mask takes the default color. */
    public static int parseColor$default(ColorParser parser, String color, int defaultColor, int mask, Object unused) {
        return parser.parseColor(color, (mask & 2) != 0 ? DEFAULT_COLOR : defaultColor);
    }
}
