/*
 * Applies a wallpaper record from the details page. Still images go to WallpaperManager on one
 * shared background thread, with the result posted back to the main thread. Video records are
 * stored with VideoWallpaperService, and the system's live-wallpaper screen is opened through the
 * host, which gives the activity and request code.
 */
package com.wk.wallpaper.realpage.details.control

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.wk.wallpaper.bean.WallPaperSourceBean
import unnamed.MainThreadHandler
import unnamed.ToastHelper
import unnamed.VideoWallpaperService
import unnamed.WallpaperHost
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors

/**
 * Sets a record as the wallpaper: a still record (type 2) as the home screen image through Android's
 * WallpaperManager, a video record as the live wallpaper; the lock screen gets the image itself for a
 * still record, else its cover.
 */
class WallpaperController(private val host: WallpaperHost) {

    /**
     * done runs only on the still path; a video record reports back through the host activity's
     * result instead.
     */
    fun setWallpaper(record: WallPaperSourceBean.RecordsBean, done: (Boolean) -> Unit = ::toast) =
        if (record.type == 2) apply(record, WallpaperManager.FLAG_SYSTEM, done) else setLiveWallpaper(record)

    /**
     * Keeps the video as the live wallpaper's and opens the system's live-wallpaper change screen,
     * for result with the host's request code.
     */
    fun setLiveWallpaper(record: WallPaperSourceBean.RecordsBean) {
        val activity = host.getContext()
        VideoWallpaperService.setVideo(activity, record.sourceUrl)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, VideoWallpaperService::class.java))
        activity.startActivityForResult(intent, host.getSetWallpaperRequestCode())
    }

    fun setLockScreenWallpaper(record: WallPaperSourceBean.RecordsBean) = apply(record, WallpaperManager.FLAG_LOCK, ::toast)

    private fun toast(success: Boolean) = ToastHelper.show(if (success) "壁纸设置成功" else "壁纸设置失败")

    private fun apply(record: WallPaperSourceBean.RecordsBean, which: Int, done: (Boolean) -> Unit) {
        val context = host.getContext().applicationContext
        // A type 2 record uses its full image, others the small one; a null source returns without
        // calling done.
        val source = (if (record.type == 2) record.sourceUrl else record.sourceUrlSmall) ?: return
        // Shared by every controller, so sets run one at a time in request order.
        executor.execute {
            val success = try {
                // A null crop hint uses the whole image and true allows backup; use closes the
                // stream even when setting fails.
                open(source).use { WallpaperManager.getInstance(context).setStream(it, null, true, which) }
                true
            } catch (e: Exception) {
                false
            }
            // Any exception, such as a bad URL or a refused set, becomes false; done then runs on
            // the main thread.
            MainThreadHandler.post { done(success) }
        }
    }

    /**
     * An existing file path is read from disk; anything else is opened as a URL.
     */
    private fun open(source: String): InputStream =
        if (File(source).isFile) File(source).inputStream() else URL(source).openStream()

    companion object {
        private val executor = Executors.newSingleThreadExecutor()

        /** For an activity that is no WallpaperHost itself: it asks no result of the live-wallpaper screen. */
        fun of(activity: Activity) = WallpaperController(object : WallpaperHost {
            override fun getContext(): Activity = activity
        })
    }
}
