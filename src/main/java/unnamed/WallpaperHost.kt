package unnamed

import android.app.Activity

/** A screen that sets wallpapers: the WallpaperController works through its activity. */
interface WallpaperHost {
    fun getContext(): Activity
}
