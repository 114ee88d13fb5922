/*
 * Starts the app's screens and services under Robolectric: the launcher's first fragment, every
 * route in the router table, the lifecycle hub's callbacks and the privacy dialog's answer flow.
 * Routed activities are checked through the next intent the shadow application recorded, and
 * fragments and providers through the type that navigation returns. The listener added to the
 * shared lifecycle hub is removed in finally, so it cannot hear other tests.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.privacy.toolprivacydialog.style.BodianPrivacyDialog
import com.quavafen.wallpaper.ai.FakeAIResultActivity
import com.quavafen.wallpaper.ai.FakeText2ImgFragment
import com.quavafen.wallpaper.chosen.FakeChosenFragment
import com.quavafen.wallpaper.home.FakeDailyRecommendActivity
import com.quavafen.wallpaper.home.FakeHomeFragment
import com.quavafen.wallpaper.home.FakeStaticFragment
import com.quavafen.wallpaper.localwp.AlbumActivity
import com.quavafen.wallpaper.localwp.LazyFreeActivity
import com.quavafen.wallpaper.localwp.LocalWallpaperActivity
import com.quavafen.wallpaper.localwp.LocalWallpaperFragment
import com.quavafen.wallpaper.mine.FakeMineFrg
import com.wk.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherShowsTheHomeRouteWhileTheInitializerStopsAtTheHiddenProductId() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Idling lets the launcher's fragment transaction commit before the container is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(launcher.supportFragmentManager.findFragmentById(R.id.launcher_content) is LocalWallpaperFragment)
        // the product id is a hidden string: building the ad config stops there
        assertThrows(NumberFormatException::class.java) { PaperAppInitializer().createConfig(app) }
    }

    @Test
    fun everyGeneratedRouteOpensItsClass() {
        val activities = mapOf("/fake/aiResultActivity" to FakeAIResultActivity::class.java, "/fake/album" to AlbumActivity::class.java,
            "/fake/chosenNewDetail" to FakeDailyRecommendActivity::class.java, "/fake/limitFree" to LazyFreeActivity::class.java,
            "/fake/localSet" to LocalWallpaperActivity::class.java,
            "/wallpaper/unityPreview" to com.wk.wallpaper.realpage.wallpaper4d.activity.UnityPreviewActivity::class.java)
        // Navigating with the application context starts the activity. The shadow records the
        // intent, whose component names the class, and the path serves as the failure message.
        for ((path, type) in activities) {
            ARouter.getInstance().build(path).navigation(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(path, type.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // The /fake/homeFragment route gives LocalWallpaperFragment, the same fragment the
        // launcher shows.
        val fragments = mapOf("/fake/FakeMineFrg" to FakeMineFrg::class.java, "/fake/chosenFragment" to FakeChosenFragment::class.java,
            "/fake/homeFragment" to LocalWallpaperFragment::class.java, "/fake/staticFragment" to FakeStaticFragment::class.java,
            "/fake/text2Img" to FakeText2ImgFragment::class.java, "/watermelon/homeFragment" to FakeHomeFragment::class.java)
        // navigation() without a context returns a new fragment instance instead of starting
        // anything.
        for ((path, type) in fragments) {
            assertTrue(path, type.isInstance(ARouter.getInstance().build(path).navigation() as Fragment))
        }
        val providers = mapOf("/toolark/arkutils" to ArkUtilProvider::class.java, "/toolconfig/config" to ToolConfigProvider::class.java,
            "/toolecpm/ecpm" to EcpmServiceImpl::class.java, "/toolstatistics/statistics" to StatisticsProvider::class.java)
        // Provider routes return service objects, which are checked by type alone.
        for ((path, type) in providers) {
            assertTrue(path, type.isInstance(ARouter.getInstance().build(path).navigation()))
        }
    }

    @Test
    fun lifecycleHubHearsActivitiesComeAndGo() {
        val heard = ArrayList<String>()
        val listener = object : ActivityLifecycleHub.LifecycleListener {
            override fun onCreated(curActivity: Activity) { heard.add("created") }
            override fun onForeground(curActivity: Activity) { heard.add("foreground") }
            override fun onBackground(curActivity: Activity) { heard.add("background") }
            override fun onActivityDestroyed(curActivity: Activity) { heard.add("destroyed") }
        }
        ActivityLifecycleHub.addListener(listener)
        try {
            // After setup, stop and destroy, the hub reports created, then background on stop,
            // then destroyed, and no foreground entry appears even though setup resumes the
            // activity.
            Robolectric.buildActivity(AppCompatActivity::class.java).setup().stop().destroy()
            assertEquals(listOf("created", "background", "destroyed"), heard)
            assertFalse(ForegroundState.foreground)
        } finally {
            ActivityLifecycleHub.removeListener(listener)
        }
    }

    @Test
    fun privacyDialogShowsTheAppNameAndReportsTheAnswer() {
        // this build's certificate is none of the known ones
        assertFalse(PrivacyDialogHelper.needsPrivacyDialog(app))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val answers = ArrayList<String>()
        val dialog = BodianPrivacyDialog()
        PrivacyDialogHelper.showDialog(activity, activity.supportFragmentManager, dialog, object : PrivacyDialogHelper.PrivacyDialogCallback {
            override fun onAgree() { answers.add("agree") }
            override fun onDisagree() { answers.add("disagree") }
            override fun onShow() { answers.add("show") }
            override fun onDismiss() { answers.add("dismiss") }
        })
        // Idling commits the dialog fragment so its view exists.
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        assertEquals(AppInfo.getAppName(app), view.findViewById<TextView>(R.id.privacy_app_name).text.toString())
        view.findViewById<TextView>(R.id.privacy_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // containsAll ignores order: it only requires that show, agree and dismiss all arrived by
        // the time of the check.
        assertTrue(answers.containsAll(listOf("show", "agree", "dismiss")))
    }
}
