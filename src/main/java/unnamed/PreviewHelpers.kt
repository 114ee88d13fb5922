/*
 * Gathers small helpers for the preview screens. It has listener interfaces for dialogs and reward
 * ads, and a class that loads and shows a reward ad through XYAdHandler. It also has FileProvider
 * and cache-file helpers, and a shared in-memory list of 4D wallpapers filled from the content
 * server. AdHelper keeps only its latest handler, CacheFileHelper remembers the URI of the last
 * file it named, and WallpaperRepository's list is shared by every caller.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler
import com.xm.interaction.model.Wp3DItemData
import java.io.File

/** Told how a dialog was answered. */
interface DialogListener {
    fun onConfirm()
    fun onCancel()
    fun onDismiss()
}

/** Told how a reward ad of a position ended. */
interface ResultCallback {
    fun onFailure(adPositionId: Int)
    fun onSuccess(adPositionId: Int)
    fun onCancel(adPositionId: Int)
}

/** Shows reward ads for an activity, in the given container or over its content. */
class AdHelper(private val activity: Activity, private val container: ViewGroup?) {
    /**
     * Holds the handler of the latest request, so that the next showRewardAd can call oooOo000 on
     * it first.
     */
    private var handler: XYAdHandler? = null

    /** The reward is earned once the ad is watched and closed; no fill is a failure. */
    fun showRewardAd(positionId: String, callback: ResultCallback) {
        // A non-numeric position id is reported to the callback as 0; e.g. "abc" gives
        // onFailure(0).
        val id = positionId.toIntOrNull() ?: 0
        handler?.oooOo000()
        // The ad goes into the given container, or into the activity's content view when none was
        // given.
        val adHandler = XYAdHandler(activity, XYAdRequest(positionId),
            AdReporter().apply { adContainer = container ?: activity.findViewById(android.R.id.content) })
        adHandler.oOO0oO0o(object : AdEventListener {
            override fun onAdLoaded() {
                AdManager.hideLoading()
                // The ad is shown as soon as it loads, and the loading indicator is hidden on load
                // or on failure.
                adHandler.o0OoO0o0(activity)
            }

            // Closing counts as success, and the callback's onCancel is never called from here.
            override fun onAdClosed() = callback.onSuccess(id)

            override fun onAdFailed(msg: String) {
                AdManager.hideLoading()
                callback.onFailure(id)
            }
        })
        handler = adHandler
        // Called only after the listener is attached and the handler is stored.
        adHandler.ooOOoo0O()
    }
}

/** Shares the app's files with other apps through its file provider. */
object FileProviderHelper {
    /**
     * The authority is the package name plus ".fileprovider" and must match a FileProvider
     * declared for this app, or getUriForFile throws IllegalArgumentException.
     */
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}

/** Files the picked and cropped images go to, and the shared address of the last one. */
object CacheFileHelper {
    var contentUri: Uri? = null
        private set

    fun getCacheFile(context: Context, image: Boolean): File {
        // The name holds the current milliseconds, so two calls in the same millisecond get the
        // same file; no file is created here.
        val file = File(context.cacheDir, "crop_" + System.currentTimeMillis() + if (image) ".jpg" else ".tmp")
        // Replaced on every call, so it always points at the newest file.
        contentUri = FileProviderHelper.getUriForFile(context, file)
        return file
    }
}

/** The 4D wallpapers, as the content server lists them; the list pages and the preview share them. */
object WallpaperRepository {
    val items: MutableList<Wp3DItemData> = mutableListOf()

    fun load(onLoaded: () -> Unit) {
        ApiParams.ApiParamsBuilder().setName("wallpaper4d/list").sendForList<Wp3DItemData>("list") { list ->
            list?.let {
                items.clear()
                items.addAll(it)
            }
            onLoaded()
        }
    }
}
