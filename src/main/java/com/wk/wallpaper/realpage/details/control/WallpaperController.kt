package com.wk.wallpaper.realpage.details.control

import android.app.WallpaperManager
import com.wk.wallpaper.bean.WallPaperSourceBean
import unnamed.MainThreadHandler
import unnamed.ToastHelper
import unnamed.WallpaperHost
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors

/**
 * Sets a record's image as the home or lock screen wallpaper through Android's WallpaperManager:
 * the image itself for a still record (type 2), else its cover.
 */
class WallpaperController(private val host: WallpaperHost) {

    fun setWallpaper(record: WallPaperSourceBean.RecordsBean, done: (Boolean) -> Unit = ::toast) =
        apply(record, WallpaperManager.FLAG_SYSTEM, done)

    fun setLockScreenWallpaper(record: WallPaperSourceBean.RecordsBean) = apply(record, WallpaperManager.FLAG_LOCK, ::toast)

    private fun toast(success: Boolean) = ToastHelper.show(if (success) "壁纸设置成功" else "壁纸设置失败")

    private fun apply(record: WallPaperSourceBean.RecordsBean, which: Int, done: (Boolean) -> Unit) {
        val context = host.getContext().applicationContext
        val source = (if (record.type == 2) record.sourceUrl else record.sourceUrlSmall) ?: return
        executor.execute {
            val success = try {
                open(source).use { WallpaperManager.getInstance(context).setStream(it, null, true, which) }
                true
            } catch (e: Exception) {
                false
            }
            MainThreadHandler.post { done(success) }
        }
    }

    private fun open(source: String): InputStream =
        if (File(source).isFile) File(source).inputStream() else URL(source).openStream()

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
