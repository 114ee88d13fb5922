/*
 * Serializable style attributes of the calendar widget. It exposes the image and font paths as
 * stored and parses the color strings through the color parser. textColor is the only non-final
 * field, though no method here writes it after construction.
 */
package com.calderio.balalaper.widget.widgets.calendar.data;

import androidx.annotation.Keep;

import java.io.Serializable;

import unnamed.ColorParser;

@Keep
public final class WidgetAttrs implements Serializable {
    private final String backgroundColor;
    private final String backgroundImage;
    private final String borderImage;
    private final String fontFamilyPath;
    private String textColor;

    public WidgetAttrs(String textColor, String backgroundColor, String backgroundImage, String borderImage, String fontFamilyPath) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.borderImage = borderImage;
        this.fontFamilyPath = fontFamilyPath;
    }

    public WidgetAttrs() {
        // Defaults are an empty text color, a fixed background color string, no images, and a font
        // path relative to the assets.
        this("", "#FFFFFF", "", "", "common/SF-UI-Display-Black.ttf");
    }

    /**
     * Returns the background image path, not the color; the parsed color comes from getBgColor.
     */
    public final String getBackground() {
        return this.backgroundImage;
    }

    public final String getBorderImage() {
        return this.borderImage;
    }

    public final String getFontFamilyPath() {
        return this.fontFamilyPath;
    }

    public final Integer getFontColorOrNull() {
        return ColorParser.INSTANCE.parseColorOrNull(this.textColor);
    }

    public final int getFontColor() {
        // Uses the single-argument parseColor, so no fallback value is supplied here.
        return ColorParser.INSTANCE.parseColor(this.textColor);
    }

    public final int getBgColor() {
        return ColorParser.INSTANCE.parseColor(this.backgroundColor);
    }

    @Override
    public String toString() {
        // Labels the output CalendarConfig and prints textColor under the name fontColor.
        return "CalendarConfig(fontColor=" + this.textColor + ", bgColor=" + this.backgroundColor + ", backgroundImage=" + this.backgroundImage + ", borderImage=" + this.borderImage + ", fontFamilyPath=" + this.fontFamilyPath + ')';
    }
}
