/*
 * Process-wide startup and environment helpers. They cover host settings set once by init, and
 * build and environment flags taken from the debuggable flag. They also cover app and device
 * identity, a session id, a widget refresh, activity flags, and an analytics facade over AppLog,
 * EventTracker and LiveEventBus. Most members are @JvmStatic so that Java reaches them without
 * INSTANCE.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.ProcessUtils
import com.calderio.balalaper.widget.PaperWidgetRenderManager
import java.security.MessageDigest

/** Where the app's hosts are, as the initializer sets them. */
object HostConfig {
    /**
     * Both values stay empty strings until init is called, and only init changes them.
     */
    @JvmStatic var processTag: String = ""
        private set
    @JvmStatic var host: String = ""
        private set

    @JvmStatic
    fun init(processTag: String, host: String) {
        this.processTag = processTag
        this.host = host
    }
}

/** The build's flags: debuggable builds are debug and test builds. */
object BuildFlags {
    /**
     * Reads FLAG_DEBUGGABLE on every call; infix and binds tighter than !=, so the masked value is
     * compared with 0.
     */
    @JvmStatic
    fun isDebug(): Boolean = com.blankj.utilcode.util.Utils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Test builds here are exactly debug builds, so a debuggable build gives environment 1.
     */
    @JvmStatic
    fun isTestEnvironment(): Boolean = isDebug()
}

/** The running environment: 0 for production, 1 for test builds. */
object AppEnv {
    @JvmStatic
    fun getEnvironment(): Int = if (BuildFlags.isTestEnvironment()) 1 else 0

    /** Limited mode: the user has not agreed to the privacy policy yet. */
    @JvmStatic
    fun isLimitedMode(): Boolean = PrivacyDialogHelper.needsPrivacyDialog(com.blankj.utilcode.util.Utils.getApp()) &&
        PrefsHelper.getLong("privacy_agreed") == 0L
}

/**
 * The identity of the running package: its id, its label and the fingerprints of its signing
 * certificates.
 */
object AppInfo {
    @JvmStatic
    fun getAppId(context: Context): String = context.packageName

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The MD5 fingerprints of the app's signing certificates, as "AA:BB:…". */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignatures(context: Context): List<String> {
        // API 28 and above read apkContentsSigners from signingInfo, which may be null, and older
        // versions use the deprecated signatures array; a null result gives an empty list.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        // Each entry is 16 MD5 bytes written as uppercase hex pairs joined by colons, 47
        // characters in all.
        return signatures.orEmpty().map { signature ->
            MessageDigest.getInstance("MD5").digest(signature.toByteArray()).joinToString(":") { "%02X".format(it) }
        }
    }
}

object AppInfo2 {
    /**
     * Application.getProcessName exists from API 28, so older versions use ProcessUtils instead.
     */
    @JvmStatic
    fun getCurrentProcessName(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else ProcessUtils.getCurrentProcessName()
}

/**
 * Wraps Settings.Secure.ANDROID_ID and turns a null value into an empty string.
 */
object DeviceIdUtils {
    /** The device's Android id. */
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

/** Wraps the SDK callback the config held, so the app sees the same events. */
class CallbackWrapper(private val wrapped: SdkCore.Callback?) : SdkCore.Callback

/** The user's session with the server. */
class SessionManager private constructor() {
    /**
     * A random id exists from creation, and only reset replaces it.
     */
    @Volatile var sessionId: String = java.util.UUID.randomUUID().toString()
        private set

    fun reset() {
        sessionId = java.util.UUID.randomUUID().toString()
    }

    companion object {
        private val INSTANCE = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = INSTANCE
    }
}

/** Brings the placed widgets up to date. */
object WidgetUpdater {
    fun refresh() {
        PaperWidgetRenderManager.start()
    }
}

/** Whether the app is in use, and whether it is in front. */
object AppStatus {
    /**
     * Starts false and only changes when set from elsewhere.
     */
    @JvmStatic @Volatile var active: Boolean = false
}

/**
 * A flag separate from AppStatus, which also starts false.
 */
object ForegroundState {
    @JvmStatic @Volatile var foreground: Boolean = false
}

/** App events: tracked through AppLog, or posted on a LiveEventBus channel that a screen observes. */
object Analytics {
    @JvmStatic
    fun track(event: String, value: Int) {
        // The number is sent as the only property, under the key value.
        AppLog.onEventV3(event, org.json.JSONObject().put("value", value))
    }

    fun track(category: String, event: String) = EventTracker.track(category, event)

    fun post(channel: String, value: Int) {
        // Int::class.javaObjectType is java.lang.Integer, so this channel carries boxed Integer
        // values.
        com.jeremyliao.liveeventbus.LiveEventBus.get(channel, Int::class.javaObjectType).post(value)
    }

    fun observe(channel: String, owner: androidx.lifecycle.LifecycleOwner, observer: (Int) -> Unit) {
        // Delivery follows the owner's lifecycle, so the observer is removed when the owner is
        // destroyed.
        com.jeremyliao.liveeventbus.LiveEventBus.get(channel, Int::class.javaObjectType).observe(owner) { observer(it) }
    }

    fun subscribe(channel: String, owner: androidx.lifecycle.LifecycleOwner, observer: (String) -> Unit) {
        com.jeremyliao.liveeventbus.LiveEventBus.get(channel, String::class.java).observe(owner) { observer(it) }
    }
}
