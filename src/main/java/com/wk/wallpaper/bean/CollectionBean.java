/*
 * Holds one chosen collection: title, text, category id, background and its wallpaper records,
 * readable only through getters.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A chosen collection of wallpapers: its title, text, background and wallpapers. */
public class CollectionBean implements Serializable {
    private String title;
    private String text;
    private int categoryId;
    private String backGround;
    /**
     * Starts empty, so the getter gives a list rather than null unless the field is replaced.
     */
    private List<WallPaperSourceBean.RecordsBean> wallpaperInfoDtos = new ArrayList<>();

    public String getTitle() { return title; }
    public String getText() { return text; }
    public int getCategoryId() { return categoryId; }
    public String getBackGround() { return backGround; }
    public List<WallPaperSourceBean.RecordsBean> getWallpaperInfoDtos() { return wallpaperInfoDtos; }
}
