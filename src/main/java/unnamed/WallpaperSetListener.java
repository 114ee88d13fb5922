/*
 * A single callback carries a success flag; WallpaperSetter calls it after a wallpaper request.
 */
package unnamed;

/** Told whether a wallpaper was set. */
public interface WallpaperSetListener {
    void onWallpaperSet(boolean success);
}
