/*
 * Hosts the home fragment in a frame built in code. The fragment comes from ARouter and is placed
 * once, either directly or after the user agrees to the privacy dialog.
 */
package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.wk.wallpaper.R

/** The launcher: the home route, after the privacy dialog where the build needs one. */
class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.launcher_content })
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second one.
        if (savedInstanceState != null) return
        if (PrivacyDialogHelper.needsPrivacyDialog(this)) {
            PrivacyDialogHelper.showPrivacyDialog(this, supportFragmentManager, object : PrivacyDialogHelper.PrivacyDialogCallback {
                override fun onAgree() {
                    PrefsHelper.record("privacy_agreed")
                    showHome()
                }

                // Disagreeing closes the launcher without showing home.
                override fun onDisagree() = finish()
                override fun onShow() {}
                override fun onDismiss() {}
            })
        } else {
            showHome()
        }
    }

    private fun showHome() {
        // The route must resolve to a Fragment, or the cast throws.
        val home = ARouter.getInstance().build(HOME_ROUTE).navigation() as Fragment
        supportFragmentManager.beginTransaction().replace(R.id.launcher_content, home).commit()
    }

    private companion object {
        const val HOME_ROUTE = "/fake/homeFragment"
    }
}
