/*
 * Chooses a privacy dialog style by comparing the text of the signatures reported by AppInfo
 * against a fixed set of constants. On a match, it shows that dialog through a FragmentManager,
 * with the app name in its arguments. needsPrivacyDialog tests the same text against exactly the
 * same 21 constants, so it is true exactly when showPrivacyDialog would build a dialog. When
 * nothing matches, showPrivacyDialog does nothing and the callback is never attached. Both methods
 * read the signatures again on each call.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.privacy.toolprivacydialog.base.AbstractPrivacyDialog
import com.privacy.toolprivacydialog.style.BodianPrivacyDialog
import com.privacy.toolprivacydialog.style.HaiyuanyuPrivacyDialog
import com.privacy.toolprivacydialog.style.HeyuPrivacyDialog
import com.privacy.toolprivacydialog.style.HezexinPrivacyDialog
import com.privacy.toolprivacydialog.style.LangranPrivacyDialog
import com.privacy.toolprivacydialog.style.LanyingPrivacyDialog
import com.privacy.toolprivacydialog.style.LonglongPrivacyDialog
import com.privacy.toolprivacydialog.style.QianShuoPrivacyDialog
import com.privacy.toolprivacydialog.style.RuitengPrivacyDialog
import com.privacy.toolprivacydialog.style.ShuhongPrivacyDialog
import com.privacy.toolprivacydialog.style.TanfengPrivacyDialog
import com.privacy.toolprivacydialog.style.XiangxinPrivacyDialog
import com.privacy.toolprivacydialog.style.XinglijuPrivacyDialog
import com.privacy.toolprivacydialog.style.YingyuPrivacyDialog
import com.privacy.toolprivacydialog.style.YouBoYiPrivacyDialog
import com.privacy.toolprivacydialog.style.YouhaoPrivacyDialog
import com.privacy.toolprivacydialog.style.YouyuPrivacyDialog
import com.privacy.toolprivacydialog.style.ZhenHaPrivacyDialog
import com.privacy.toolprivacydialog.style.ZhenzhenPrivacyDialog

import kotlin.jvm.JvmStatic

object PrivacyDialogHelper {
    /**
     * Argument key under which showDialog stores the app name in the dialog's Bundle.
     */
    const val APP_NAME_KEY = "app_name"

    /**
     * Each constant is compared by exact string equality, so it must match the returned text
     * character for character; the 21 constants map to 19 dialog styles.
     */
    const val SIGNATURE_B80A9DC4 = "[B8:0A:9D:C4:46:ED:9D:D1:19:CF:46:32:9D:0D:F2:51]"
    const val SIGNATURE_EB6FF144 = "[EB:6F:F1:44:25:4E:CA:86:0C:72:FD:68:19:00:0A:FF]"
    const val SIGNATURE_928838B0 = "[92:88:38:B0:E2:FB:F4:EB:CA:35:25:B5:AA:FE:C8:52]"
    const val SIGNATURE_3BB04909 = "[3B:B0:49:09:CB:E0:97:21:57:AE:81:CA:6F:E6:62:DC]"
    const val SIGNATURE_80EB358D = "[80:EB:35:8D:05:4D:72:44:15:B8:D6:D0:F2:95:B8:32]"
    const val SIGNATURE_DBCB4EEC = "[DB:CB:4E:EC:AF:44:AD:E8:30:CF:59:2A:61:DF:22:3A]"
    const val SIGNATURE_64643CA7 = "[64:64:3C:A7:3D:AA:B2:28:DA:B4:EB:F8:90:30:57:19]"
    const val SIGNATURE_9952DF0E = "[99:52:DF:0E:BB:57:49:7D:04:5E:7E:49:B6:ED:1A:F0]"
    const val SIGNATURE_6BBC3305 = "[6B:BC:33:05:97:87:86:CE:D9:1A:E7:2C:DE:57:9A:B0]"
    const val SIGNATURE_046EC2E5 = "[04:6E:C2:E5:00:DA:7A:2C:C1:89:F0:81:C0:4C:05:01]"
    const val SIGNATURE_4D509188 = "[4D:50:91:88:A7:53:72:03:1D:E6:84:27:A9:3D:07:C9]"
    const val SIGNATURE_4883B35E = "[48:83:B3:5E:86:1B:E7:FF:60:C8:7C:87:9C:9F:8E:2D]"
    const val SIGNATURE_01DE38B9 = "[01:DE:38:B9:E0:4E:AA:53:5B:EB:A2:00:80:99:7D:7C]"
    const val SIGNATURE_AFDADE7F = "[AF:DA:DE:7F:C8:14:19:A7:99:F0:7A:90:E0:D4:F1:DD]"
    const val SIGNATURE_497BC2BB = "[49:7B:C2:BB:00:E2:F7:7B:E3:02:E1:1E:AF:A2:3D:2F]"
    const val SIGNATURE_7127C273 = "[71:27:C2:73:9D:86:9A:02:3C:87:A0:97:54:F5:0B:E3]"
    const val SIGNATURE_C2AE4D67 = "[C2:AE:4D:67:BF:54:16:A6:A9:38:EF:4B:9D:1A:8B:2B]"
    const val SIGNATURE_20DCE91B = "[20:DC:E9:1B:90:7F:51:64:17:72:77:43:5D:AA:96:C6]"
    const val SIGNATURE_2771CDEA = "[27:71:CD:EA:68:84:9D:B0:F2:B1:1F:4D:DC:5F:55:CB]"
    const val SIGNATURE_8EE0FA3C = "[8E:E0:FA:3C:18:0A:8F:52:EC:54:5F:6C:33:27:E6:7D]"
    const val SIGNATURE_CBFE7536 = "[CB:FE:75:36:CE:39:54:3B:F2:40:E4:27:39:65:BA:A1]"

    /**
     * The helper never calls these methods itself; it only hands the callback to the dialog
     * through setCallback.
     */
    interface PrivacyDialogCallback {
        fun onAgree()
        fun onDisagree()
        fun onShow()
        fun onDismiss()
    }

    /**
     * Returns the toString of whatever AppInfo.getSignatures yields, so every match depends on
     * that text form staying the same.
     */
    private fun getCertFingerprint(context: Context): String {
        return AppInfo.getSignatures(context).toString()
    }

    @JvmStatic
    fun showPrivacyDialog(context: Context, manager: FragmentManager, callback: PrivacyDialogCallback) {
        val certFingerprint = getCertFingerprint(context)

        // The constants are all distinct, so at most one branch can match and the order of the
        // branches does not change the result.
        val privacyDialog = when {
            certFingerprint == SIGNATURE_046EC2E5 -> ZhenzhenPrivacyDialog()
            certFingerprint == SIGNATURE_6BBC3305 -> YouhaoPrivacyDialog()
            certFingerprint == SIGNATURE_4D509188 -> HezexinPrivacyDialog()
            certFingerprint == SIGNATURE_4883B35E -> ShuhongPrivacyDialog()
            certFingerprint == SIGNATURE_01DE38B9 -> HeyuPrivacyDialog()
            certFingerprint == SIGNATURE_AFDADE7F -> HaiyuanyuPrivacyDialog()
            // Two different constants select the Tanfeng style; both also appear in
            // needsPrivacyDialog.
            certFingerprint == SIGNATURE_80EB358D || certFingerprint == SIGNATURE_DBCB4EEC -> TanfengPrivacyDialog()
            certFingerprint == SIGNATURE_497BC2BB -> LonglongPrivacyDialog()
            certFingerprint == SIGNATURE_7127C273 -> BodianPrivacyDialog()
            certFingerprint == SIGNATURE_64643CA7 -> XinglijuPrivacyDialog()
            certFingerprint == SIGNATURE_C2AE4D67 -> YouyuPrivacyDialog()
            certFingerprint == SIGNATURE_20DCE91B -> QianShuoPrivacyDialog()
            certFingerprint == SIGNATURE_2771CDEA -> ZhenHaPrivacyDialog()
            certFingerprint == SIGNATURE_8EE0FA3C -> YouBoYiPrivacyDialog()
            certFingerprint == SIGNATURE_CBFE7536 -> LangranPrivacyDialog()
            certFingerprint == SIGNATURE_9952DF0E -> LanyingPrivacyDialog()
            certFingerprint == SIGNATURE_EB6FF144 -> YingyuPrivacyDialog()
            certFingerprint == SIGNATURE_B80A9DC4 -> RuitengPrivacyDialog()
            // Likewise, two constants select the Xiangxin style.
            certFingerprint == SIGNATURE_928838B0 || certFingerprint == SIGNATURE_3BB04909 -> XiangxinPrivacyDialog()
            else -> null
        }

        // A null result, meaning no constant matched, shows nothing and leaves the callback
        // unused.
        privacyDialog?.let {
            showDialog(context, manager, it, callback)
        }
    }

    @JvmStatic
    fun showDialog(
        context: Context,
        manager: FragmentManager,
        dialog: AbstractPrivacyDialog<*>,
        callback: PrivacyDialogCallback
    ) {
        // The callback is set before show, so it is in place by the time the dialog appears.
        dialog.setCallback(callback)
        // An existing Bundle is reused, so arguments already set on the dialog survive and only
        // the app name entry is added or overwritten.
        val args = dialog.arguments ?: Bundle()
        args.putString(APP_NAME_KEY, AppInfo.getAppName(context))
        // Reassigning is needed when a new Bundle was created above; otherwise the app name would
        // not reach the dialog.
        dialog.arguments = args
        // Every style is shown under the same tag, so a lookup by that tag finds whichever style
        // is on screen.
        dialog.show(manager, "BasePrivacyDialog")
    }

    @JvmStatic
    fun needsPrivacyDialog(context: Context): Boolean {
        val certFingerprint = getCertFingerprint(context)
        return certFingerprint == SIGNATURE_046EC2E5 || certFingerprint == SIGNATURE_6BBC3305 ||
                certFingerprint == SIGNATURE_4D509188 || certFingerprint == SIGNATURE_4883B35E ||
                certFingerprint == SIGNATURE_01DE38B9 || certFingerprint == SIGNATURE_AFDADE7F ||
                certFingerprint == SIGNATURE_DBCB4EEC ||
                certFingerprint == SIGNATURE_80EB358D || certFingerprint == SIGNATURE_497BC2BB ||
                certFingerprint == SIGNATURE_7127C273 || certFingerprint == SIGNATURE_64643CA7 ||
                certFingerprint == SIGNATURE_C2AE4D67 || certFingerprint == SIGNATURE_20DCE91B ||
                certFingerprint == SIGNATURE_2771CDEA || certFingerprint == SIGNATURE_8EE0FA3C ||
                certFingerprint == SIGNATURE_CBFE7536 || certFingerprint == SIGNATURE_9952DF0E ||
                certFingerprint == SIGNATURE_EB6FF144 || certFingerprint == SIGNATURE_B80A9DC4 ||
                certFingerprint == SIGNATURE_928838B0 || certFingerprint == SIGNATURE_3BB04909
    }
}
