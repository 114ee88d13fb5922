/*
 * One shared instance forwards records to WallpaperController. Still wallpapers report the
 * controller's own success result, while the live path reports success once the change is
 * requested.
 */
package unnamed

import android.app.Activity
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.details.control.WallpaperController

/** Sets a record as the wallpaper: a still one through WallpaperManager, a video one as the live wallpaper. */
class WallpaperSetter private constructor() {

    fun setStaticWallpaper(activity: Activity, record: WallPaperSourceBean.RecordsBean, value: Int,
                           listener: WallpaperSetListener?, isNewAppLive: Boolean, source: Int) {
        WallpaperController.of(activity).setWallpaper(record) { success -> listener?.onWallpaperSet(success) }
    }

    fun setDynamicWallpaper(activity: Activity, record: WallPaperSourceBean.RecordsBean, withSound: Boolean, value: Int,
                            listener: WallpaperSetListener?, isNewAppLive: Boolean, source: Int) {
        // setLiveWallpaper takes no callback, so true here means only that the request was made.
        WallpaperController.of(activity).setLiveWallpaper(record)
        listener?.onWallpaperSet(true)
    }

    companion object {
        private val INSTANCE = WallpaperSetter()

        @JvmStatic
        fun getInstance(): WallpaperSetter = INSTANCE
    }
}
