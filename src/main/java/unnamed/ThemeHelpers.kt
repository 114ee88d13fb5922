/*
 * Small app-wide helpers that screens call directly. They cover debug logging, page addresses kept
 * in preferences, a view-intent opener and the membership check. Two of them make system requests:
 * one sets an image through WallpaperController and one asks the launcher to pin a widget. They
 * share no state; WallpaperHelper is one eagerly built instance and the rest are objects.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import com.calderio.balalaper.widget.provider.PaperAppWidgetLargeProvider
import com.calderio.balalaper.widget.provider.PaperAppWidgetMediumProvider
import com.calderio.balalaper.widget.provider.PaperAppWidgetProvider
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.details.control.WallpaperController

/** Told what happens to an ad the ad SDK loads; each method is optional. */
interface AdEventListener {
    fun onAdLoaded() {}
    fun onAdClosed() {}
    fun onAdFailed(msg: String) {}
}

object DebugLog {
    fun log(message: String) {
        // Every message goes out at debug level under one fixed tag, so filtering on that tag
        // shows them all.
        Log.d("DebugLog", message)
    }
}

object ScreenUtil {
    fun dp2px(dp: Float): Int = Dimens.dp(dp)
}

/** The app's configured page addresses, from its settings. */
object ConfigProvider {
    /**
     * Keys are stored with a url_ prefix: getUrl("privacy", d) reads url_privacy and returns d
     * when that entry is absent.
     */
    fun getUrl(key: String, defaultUrl: String?): String? = PrefsHelper.preferences().getString("url_$key", defaultUrl)
}

/** Opens an address of the app's web pages. */
object PageOpener {
    fun open(activity: Activity, url: String?, newTask: Boolean) {
        // A null or empty address does nothing, so callers may pass a missing config value
        // straight through.
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}

/** Whether the user is a paying member: the answer of the app's billing state. */
object VipChecker {
    fun isVip(): Boolean = billing.BillingState.isPaid()
}

/** Sets an image address as the wallpaper. */
class WallpaperHelper private constructor() {
    fun setWallpaper(activity: Activity, url: String?) {
        // A null address returns before WallpaperController is looked up; the address fills both
        // of the last two record fields.
        url ?: return
        WallpaperController.of(activity).setWallpaper(WallPaperSourceBean.RecordsBean(0, "", 2, url, url))
    }

    companion object {
        private val INSTANCE = WallpaperHelper()

        fun getInstance(): WallpaperHelper = INSTANCE
    }
}

/** Asks the launcher to pin one of the app's widgets, of the size the theme's widget has. */
object WidgetHelper {
    /**
     * Pinning needs API 26 or later and a launcher that reports pin support; check this before
     * addWidget, because requestPinAppWidget exists only from API 26.
     */
    fun hasPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppWidgetManager.getInstance(activity).isRequestPinAppWidgetSupported

    /** The launcher's answer comes back as the widget-added broadcast with the widget's data. */
    fun addWidget(activity: Activity, size: String?, json: String, widgetId: String, isFirst: Boolean) {
        // Any size other than medium or large, null included, pins the small provider.
        val provider = when (size) {
            "medium" -> PaperAppWidgetMediumProvider::class.java
            "large" -> PaperAppWidgetLargeProvider::class.java
            else -> PaperAppWidgetProvider::class.java
        }
        // setPackage keeps the callback broadcast inside the app's own package.
        val added = Intent(activity.packageName + StringDecoder.decode("")).setPackage(activity.packageName)
            .putExtra(StringDecoder.decode(""), json)
        // The request code is the widget id's hash, so each id gets its own PendingIntent, and a
        // repeat with the same id replaces the stored json through FLAG_UPDATE_CURRENT; it is
        // mutable so the launcher can fill in the new widget's id.
        val callback = PendingIntent.getBroadcast(activity, widgetId.hashCode(), added,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        AppWidgetManager.getInstance(activity).requestPinAppWidget(ComponentName(activity, provider), null, callback)
    }
}
