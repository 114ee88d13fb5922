/*
 * Gathers small app-wide helpers: a loading dialog, theme and permission checks, event logging,
 * stored values, status bar styling and toasts. The theme, the audit flag and the recorded times
 * all live in the one preferences file opened by PrefsHelper. Only the loading dialog keeps state,
 * and it holds at most one dialog at a time.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import kotlin.random.Random

/** The loading dialog shown while an ad or a check runs. */
object AdManager {
    private var dialog: Dialog? = null

    fun show(activity: Activity, text: String) {
        // Closing any earlier dialog first means a second show replaces the first rather than
        // stacking on it.
        dismiss()
        dialog = Dialog(activity).apply {
            // The user cannot back out of it; it stays until dismiss, hideLoading or release is
            // called.
            setCancelable(false)
            setContentView(LinearLayout(activity).apply {
                setPadding(48, 48, 48, 48)
                addView(ProgressBar(activity))
                addView(TextView(activity).apply { this.text = text })
            })
            show()
        }
    }

    /**
     * False when no dialog was ever shown, or after dismiss cleared it.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    fun showLoading(activity: Activity) = show(activity, "加载中...")

    fun showLoadingWithText(activity: Activity, text: String) = show(activity, text)

    fun hideLoading() = dismiss()

    /** A reward ad is on its way for the activity: the loading shows until it is up or fails. */
    fun attach(activity: Activity) = showLoading(activity)

    fun release() = dismiss()

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}

/** The device's theme and checks the pages ask about. */
object DeviceChecker {
    const val THEME_DEFAULT = 0
    const val THEME_LIGHT = 1
    const val THEME_DARK = 2
    const val THEME_COLORFUL = 3
    const val THEME_CLASSIC = 4

    /** The app's theme, from its settings. */
    var theme: Int
        get() = PrefsHelper.preferences().getInt("theme", THEME_DEFAULT)
        set(value) = PrefsHelper.preferences().edit().putInt("theme", value).apply()

    /** True while the storage permission the wallpaper pages need is missing, so the tip shows. */
    fun check(): Boolean = !isPermissionGranted()

    /**
     * Only READ_EXTERNAL_STORAGE is checked, and hasStoragePermission and requestPermission both
     * rely on this same permission.
     */
    fun isPermissionGranted(): Boolean = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Test devices are debug builds. */
    @JvmStatic
    fun isTestDevice(): Boolean = BuildFlags.isDebug()

    /** Set while the app store reviews the app. */
    @JvmStatic
    fun isAuditMode(): Boolean = PrefsHelper.preferences().getBoolean("audit_mode", false)

    fun isThemeDefault() = theme == THEME_DEFAULT
    fun isThemeLight() = theme == THEME_LIGHT
    fun isThemeDark() = theme == THEME_DARK
    fun isThemeColorful() = theme == THEME_COLORFUL
    fun isThemeClassic() = theme == THEME_CLASSIC
}

/** The app's page and click events, sent through AppLog. */
object EventTracker2 {
    fun track(page: String, event: String) {
        // The page goes as the first argument and the action under the key event, so trackEvent,
        // trackClick and trackPageView all send one shape.
        AppLog.onEventV3(page, JSONObject().put("event", event))
    }

    fun trackEvent(page: String, event: String) = track(page, event)

    fun trackClick(page: String, button: String) = track(page, button)

    /**
     * For example, trackPageView("home") sends home with event page_view.
     */
    fun trackPageView(page: String) = track(page, "page_view")

    fun trackWithThemeId(event: String, themeId: Int) {
        AppLog.onEventV3(event, JSONObject().put("theme_id", themeId))
    }
}

/** Whether the app may draw over other apps, which setting the lock screen wallpaper needs. */
object PermissionChecker {
    /**
     * Before M the permission needs no grant, so the check passes; from M on, canDrawOverlays
     * decides.
     */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}

/** Asks for the storage permission the wallpaper pages need. */
object PermissionHelper {
    fun hasStoragePermission(context: Context): Boolean = DeviceChecker.isPermissionGranted()

    fun requestPermission(callback: PermissionUtils.SimpleCallback) {
        // The answer arrives later through the callback, after the system prompt; nothing is
        // returned here.
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(callback).request()
    }
}

/** Small values the app keeps: times things happened, by key. */
object PrefsHelper {
    fun preferences() = Utils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * A key that was never recorded reads as 0.
     */
    fun getLong(key: String): Long = preferences().getLong(key, 0L)

    /** Keeps the time this happened under the key. */
    fun record(key: String) {
        // Stores wall-clock milliseconds. apply writes asynchronously, but a read made straight
        // afterwards already sees the new value.
        preferences().edit().putLong(key, System.currentTimeMillis()).apply()
    }
}

object RandomFactory {
    fun create(seed: Long): Random = Random(seed)
}

object StatusBarHelper {
    /**
     * dark set to true gives dark icons, as setDarkMode does.
     */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity, dark: Boolean) = setDarkMode(activity, dark)

    /** A light status bar is one with dark icons. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) = setDarkMode(activity, light)

    @JvmStatic
    fun getStatusBarHeight(resources: android.content.res.Resources): Int {
        // Looks up the framework's own status_bar_height dimension; if that resource is absent,
        // the height is 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id == 0) 0 else resources.getDimensionPixelSize(id)
    }

    /** Dark status bar icons when dark is set, light ones otherwise, over a transparent bar. */
    @JvmStatic
    fun setDarkMode(activity: Activity, dark: Boolean) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        val flags = window.decorView.systemUiVisibility
        // Only the light-status-bar flag is set or cleared, and the other system UI flags keep
        // their bits. For example, flags 0x400 with dark set give 0x2400.
        window.decorView.systemUiVisibility =
            if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

object ThemeHelper {
    /** The nature style is the colorful theme's look. */
    fun isNatureStyle(): Boolean = DeviceChecker.isThemeColorful()
}

object ToastHelper {
    /**
     * Short toasts are for brief notices; showTip uses the long duration.
     */
    fun show(text: String) {
        ToastUtils.showShort(text)
    }

    fun showTip(text: String) {
        ToastUtils.showLong(text)
    }
}
