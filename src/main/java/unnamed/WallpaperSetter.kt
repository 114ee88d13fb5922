package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.details.control.WallpaperController

/** Sets a record as the wallpaper: a still one through WallpaperManager, a video one as the live wallpaper. */
class WallpaperSetter private constructor() {

    fun setStaticWallpaper(activity: Activity, record: WallPaperSourceBean.RecordsBean, value: Int,
                           listener: WallpaperSetListener?, isNewAppLive: Boolean, source: Int) {
        WallpaperController(object : WallpaperHost {
            override fun getContext(): Activity = activity
        }).setWallpaper(record) { success -> listener?.onWallpaperSet(success) }
    }

    /** Keeps the video as the live wallpaper's and asks the system to set the live wallpaper. */
    fun setDynamicWallpaper(activity: Activity, record: WallPaperSourceBean.RecordsBean, withSound: Boolean, value: Int,
                            listener: WallpaperSetListener?, isNewAppLive: Boolean, source: Int) {
        VideoWallpaperService.setVideo(activity, record.sourceUrl)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, VideoWallpaperService::class.java))
        activity.startActivity(intent)
        listener?.onWallpaperSet(true)
    }

    companion object {
        private val INSTANCE = WallpaperSetter()

        @JvmStatic
        fun getInstance(): WallpaperSetter = INSTANCE
    }
}
