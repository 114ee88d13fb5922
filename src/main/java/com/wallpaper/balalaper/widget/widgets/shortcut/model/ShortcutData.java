/*
 * Holds a shortcut widget's settings with ready defaults: empty image URLs, a placeholder color,
 * default selection 1 and an empty shortcut list, all read through getters only.
 */
package com.wallpaper.balalaper.widget.widgets.shortcut.model;

import java.util.ArrayList;
import java.util.List;

/** A shortcut widget's settings, as its config JSON gives them. */
public class ShortcutData {
    private String mainImageUrl = "";
    private String frameImageUrl = "";
    /** The color of the block shown while the main image is missing. */
    private int placeholderRes = 0xFFDDDDDD;
    private int defaultSelection = 1;
    /**
     * Starts empty rather than null; the getter returns this same list, so a caller's change to it
     * changes these settings.
     */
    private List<Shortcut1Config> shortcuts = new ArrayList<>();

    public String getMainImageUrl() { return mainImageUrl; }
    public String getFrameImageUrl() { return frameImageUrl; }
    public int getPlaceholderRes() { return placeholderRes; }
    public int getDefaultSelection() { return defaultSelection; }
    public List<Shortcut1Config> getShortcuts() { return shortcuts; }
}
