/*
 * Holds one page of wallpaper records, each with an id, title, type and a full and small source
 * URL. WallpaperController and VideoPlayView read these records: type decides still or video,
 * sourceUrl gives the main media.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of wallpaper records from the content server. */
public class WallPaperSourceBean implements Serializable {
    /**
     * Starts empty, so the getter gives a list rather than null unless the field is replaced.
     */
    private List<RecordsBean> records = new ArrayList<>();

    public List<RecordsBean> getRecords() { return records; }

    /** One wallpaper: type 2 is a still image, others a video with a cover image. */
    public static class RecordsBean implements Serializable {
        private int id;
        private String title;
        private int type;
        private String sourceUrl;
        /**
         * The image WallpaperController applies for a record that is not type 2.
         */
        private String sourceUrlSmall;

        /**
         * Leaves every field at its default: id and type 0, strings null.
         */
        public RecordsBean() {
        }

        public RecordsBean(int id, String title, int type, String sourceUrl, String sourceUrlSmall) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.sourceUrl = sourceUrl;
            this.sourceUrlSmall = sourceUrlSmall;
        }

        public int getId() { return id; }
        public String getTitle() { return title; }
        public int getType() { return type; }
        /**
         * The only setter; changing type switches which URL WallpaperController applies and
         * whether setWallpaper takes the live path.
         */
        public void setType(int type) { this.type = type; }
        public String getSourceUrl() { return sourceUrl; }
        public String getSourceUrlSmall() { return sourceUrlSmall; }
    }
}
