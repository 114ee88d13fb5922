/*
 * Holds one wallpaper category's id and name and whether it is the selected one.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;

/** A wallpaper category of a page; the selected one is marked in the label bar. */
public class WallPaperCategoryBean implements Serializable {
    private int id;
    private String name;
    /**
     * The only mutable field, changed through setSelect.
     */
    private boolean select;

    public int getId() { return id; }
    public String getName() { return name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
