/*
 * WallpaperActions keeps the last wallpaper view passed to attach and runs every button action
 * against it, doing nothing while none is attached. Favourites live only in an in-memory set of
 * source URLs. Downloads run on one background thread and report by toast on the main thread. The
 * other objects are small wrappers: a permission request builder, boolean preferences, a short
 * toast, and a video preloader that fetches the start of a video through the proxy cache.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.view.BaseWallpaperView
import java.io.File
import java.net.URL
import java.util.concurrent.Executors

/**
 * What the detail screen's buttons do, to the wallpaper page attached last: favourite it,
 * download it, set it, share it; a tap shows or hides its controls.
 */
object WallpaperActions {
    private var current: BaseWallpaperView<*>? = null
    /**
     * Kept only in memory, so favourites are lost when the process ends.
     */
    private val favorites = HashSet<String>()
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun attach(view: BaseWallpaperView<*>) {
        current = view
    }

    @JvmStatic
    fun isFavorite(record: WallPaperSourceBean.RecordsBean?): Boolean = record?.sourceUrl in favorites

    @JvmStatic
    fun setFavorite(favorite: Boolean) {
        val view = current ?: return
        // Without an attached view or a source URL nothing changes, not even the view's own
        // favourite state.
        val url = view.data?.sourceUrl ?: return
        if (favorite) favorites.add(url) else favorites.remove(url)
        view.setFavorite(favorite)
    }

    @JvmStatic
    fun setWallpaper(value: Int) {
        // success picks which toast is shown, while false and value are passed to openWallpaper as
        // they are.
        current?.openWallpaper({ success -> ToastHelper.show(if (success) "壁纸设置成功" else "壁纸设置失败") }, false, value)
    }

    /** Saves the wallpaper's file into the app's pictures folder. */
    @JvmStatic
    fun download() {
        val record = current?.data ?: return
        val folder = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        executor.execute {
            val source = record.sourceUrl
            // The file takes the source's last path part as its name, so ".../a/b.jpg" gives
            // b.jpg, and an existing file of that name is overwritten.
            val target = File(folder, source.substringAfterLast('/'))
            val done = try {
                (if (File(source).isFile) File(source).inputStream() else URL(source).openStream()).use { input ->
                    target.outputStream().use { input.copyTo(it) }
                }
                true
            } catch (e: Exception) {
                // Any failure, from the network or the disk, leads to the failure toast.
                false
            }
            // The toast is posted to the main thread because the copy ran on the executor thread.
            MainThreadHandler.post { ToastHelper.show(if (done) "已保存到 ${target.path}" else "下载失败") }
        }
    }

    @JvmStatic
    fun share() {
        val record = current?.data ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, record.sourceUrl)
        // The chooser is titled with the record's title, and FLAG_ACTIVITY_NEW_TASK lets it start
        // from a context that is not an activity.
        current!!.context.startActivity(Intent.createChooser(send, record.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A tap on the page shows or hides its controls. */
    @JvmStatic
    fun handleClick() {
        val view = current ?: return
        // The loop body returns on its first pass, so it runs once when the view has children and
        // not at all when it has none.
        for (i in 0 until view.childCount) {
            val controls = view.findViewById<android.view.View>(com.wk.wallpaper.R.id.control_view) ?: return
            // VISIBLE flips to INVISIBLE, which keeps the controls' space, and any other state
            // becomes VISIBLE.
            controls.visibility = if (controls.visibility == android.view.View.VISIBLE) android.view.View.INVISIBLE else android.view.View.VISIBLE
            return
        }
    }
}

/** Asks for permissions and tells which were granted. */
object PermissionUtil {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = PermissionUtils.isGranted(permission)

    @JvmStatic
    fun request(activity: FragmentActivity): Request = Request()

    fun interface ResultCallback {
        fun onResult(allGranted: Boolean, granted: List<String>, deniedForever: List<String>)
    }

    class Request {
        private val permissions = ArrayList<String>()

        /**
         * Each call adds one permission and returns the same builder, so calls can be chained
         * before onResult.
         */
        fun permission(permission: String): Request = apply { permissions.add(permission) }

        fun onResult(callback: ResultCallback) {
            // onGranted reports every requested permission as granted. onDenied reports false with
            // only the permanently denied ones, and its granted list is empty.
            PermissionUtils.permission(*permissions.toTypedArray()).callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: MutableList<String>) = callback.onResult(true, granted, emptyList())
                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) =
                    callback.onResult(false, emptyList(), deniedForever)
            }).request()
        }
    }
}

/** Flags the app keeps. */
object Prefs {
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // apply writes in the background, and getBoolean reads false for a key that was never set.
        PrefsHelper.preferences().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean = PrefsHelper.preferences().getBoolean(key, false)
}

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

/** Starts caching a video through the video proxy cache, so it plays sooner. */
object VideoPreloader {
    /**
     * 512 × 1024 = 524,288 bytes, handed to requestFromOffset.
     */
    private const val PRELOAD_BYTES = 512 * 1024
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun preload(url: String?) {
        // Null URLs and those not starting with http, such as local paths, are skipped; https
        // passes.
        if (url == null || !url.startsWith("http")) return
        // Each call builds a new config over the same cache folder with a 512 × 1024 × 1024 byte
        // (512 MiB) limit.
        val config = CacheConfig(File(Utils.getApp().cacheDir, "video-cache"), 512L * 1024 * 1024)
        // The single thread runs preloads one at a time, in call order.
        executor.execute {
            try {
                VideoProxyServer(url, config).requestFromOffset(PRELOAD_BYTES)
            } catch (e: Exception) {
                // Failures are only logged, never thrown to the caller.
                LogUtil.log(1, "preload failed: $e")
            }
        }
    }

    @JvmStatic
    fun load(url: String?) = preload(url)
}
