/*
 * Holds the string style settings of a widget: text color, font path, background color and image,
 * border image and a list of GIF frame paths. It turns them into a color int or a Typeface through
 * the color parser and font loader. Getters return the stored values unchanged. The Serializable
 * form lets the whole config travel as one object, and @Keep retains it under code shrinking.
 */
package com.calderio.balalaper.widget.widgets;

import android.graphics.Typeface;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ColorParser;
import unnamed.FontLoader;

@Keep
public class BaseWidgetConfig implements Serializable {
    private final String backgroundColor;
    private final String backgroundImage;
    private final List<String> bgGifImages;
    private final String borderImage;
    private final String fontFamilyPath;
    private final String textColor;

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getFontFamilyPath() {
        return this.fontFamilyPath;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getBackgroundImage() {
        return this.backgroundImage;
    }

    public final String getBorderImage() {
        return this.borderImage;
    }

    public final List<String> getBgGifImages() {
        return this.bgGifImages;
    }

    public BaseWidgetConfig(String textColor, String fontFamilyPath, String backgroundColor, String backgroundImage, String borderImage, List<String> bgGifImages) {
        this.textColor = textColor;
        this.fontFamilyPath = fontFamilyPath;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.borderImage = borderImage;
        this.bgGifImages = bgGifImages;
    }

    /**
     * Bit 1 of mask replaces textColor with an empty string, and bit 32 replaces list with a new
     * empty list; other bits are ignored. For example, mask 33 applies both defaults.
     */
    public BaseWidgetConfig(String textColor, String fontFamilyPath, String backgroundColor, String backgroundImage, String borderImage, ArrayList list, int mask) {
        this((mask & 1) != 0 ? "" : textColor, fontFamilyPath, backgroundColor, backgroundImage, borderImage, (mask & 32) != 0 ? new ArrayList() : list);
    }

    /**
     * Every string is empty and the GIF list is a new empty list.
     */
    public BaseWidgetConfig() {
        this("", "", "", "", "", new ArrayList());
    }

    /**
     * Passes textColor straight to parseColorOrNull with no substitution or fallback argument,
     * unlike getFontColor.
     */
    public final Integer getFontColorOrNull() {
        return ColorParser.INSTANCE.parseColorOrNull(this.textColor);
    }

    public final int getFontColor() {
        String color = this.textColor;
        // A null textColor is replaced by a literal before parsing, and -1 is passed as the
        // parser's fallback.
        if (color == null) {
            color = "#FFFFFFF";
        }
        return ColorParser.INSTANCE.parseColor(color, -1);
    }

    public final int getBgColor() {
        // backgroundColor is passed as stored, null included, with -1 as the fallback.
        return ColorParser.INSTANCE.parseColor(this.backgroundColor, -1);
    }

    public final Typeface getFont() {
        // Loads with the application context from Utils, so no view context is needed.
        return FontLoader.INSTANCE.load(Utils.getApp(), this.fontFamilyPath);
    }
}
