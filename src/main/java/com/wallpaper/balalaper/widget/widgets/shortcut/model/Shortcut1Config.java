package com.wallpaper.balalaper.widget.widgets.shortcut.model;

/** One shortcut of a shortcut widget: its background, its app icon and the app it opens. */
public class Shortcut1Config {
    private String imageUrl = "";
    private String iconUrl = "";
    private boolean visible = true;
    private float width;
    private float height;
    private String pkgName = "";

    public String getImageUrl() { return imageUrl; }
    public String getIconUrl() { return iconUrl; }
    public boolean getVisible() { return visible; }
    /** In dp; 0 for the holder's default. */
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public String getPkgName() { return pkgName; }
}
