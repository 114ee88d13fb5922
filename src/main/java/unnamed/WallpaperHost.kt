/*
 * Implementers must supply the activity; overriding the request code is needed only when the host
 * wants the result back.
 */
package unnamed

import android.app.Activity

/** A screen that sets wallpapers: the WallpaperController works through its activity. */
interface WallpaperHost {
    fun getContext(): Activity

    /** The request code the live-wallpaper change screen is started with; below 0, no result is asked. */
    fun getSetWallpaperRequestCode(): Int = -1
}
