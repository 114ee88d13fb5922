/*
 * Robolectric tests for the theme detail page. The page is opened through its own start() helper,
 * shows the theme's previews and the installed launcher apps, and then runs its set-up dialogs.
 * Unpaid users go through the ad dialog to the steps; paid users skip straight to the steps, which
 * either decorate with widgets or set the system wallpaper. setUp registers fake launcher apps and
 * a ContentServer. tearDown clears the paid flag, so one test's billing state never carries into
 * the next.
 */
package com.wk.theme

import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.BillingState
import com.calderio.balalaper.widget.PaperWidgetService
import com.wk.theme.activity.ThemeDetailAct
import com.wk.theme.dialog.SetUpStepDialog
import com.wk.theme.dialog.SetUpThemeDialog
import com.wk.theme.dialog.TableDecorationDialog
import com.wk.theme.dialog.WidgetVideoTutorialDialog
import com.wk.theme.model.bean.ThemeBean
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.RequestDispatcher
import unnamed.StringDecoder
import java.time.Duration
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class ThemeDetailTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start()
        RequestDispatcher.getInstance().setBaseUrl(server.baseUrl)
        // Each ResolveInfo is registered for the MAIN/LAUNCHER query, so the page's app list sees
        // these two apps under their labels.
        for (name in listOf("Mail", "Maps")) {
            val info = ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = "com.example.${name.lowercase()}"; this.name = "Main" }
                nonLocalizedLabel = name
            }
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
        }
    }

    @After
    fun tearDown() {
        // BillingState is set through a static call, so it is reset here rather than left for the
        // next test to inherit.
        BillingState.setPaidForTest(false)
        server.stop()
    }

    /**
     * ThemeDetailAct.start runs on a throwaway host, and the intent it built, extras included, is
     * captured from the host's shadow. The real page is then created from that intent, so it
     * receives exactly what start() put in.
     */
    private fun open(): ThemeDetailAct {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        ThemeDetailAct.start(host, ThemeBean(id = 21, name = "森林主题"))
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
    }

    @Test
    fun themePageShowsItsThemeAndLeadsUnpaidUsersThroughTheAdDialog() {
        val page = open()
        assertEquals("森林主题", page.findViewById<TextView>(R.id.tv_title).text.toString())
        val previews = page.findViewById<RecyclerView>(R.id.rv_preview)
        assertTrue(waitFor { previews.adapter!!.itemCount == 2 })
        // the two apps installed here, and this app's own launcher
        assertEquals(3, page.findViewById<RecyclerView>(R.id.rv_app_list).adapter!!.itemCount)
        // A substring check: it holds for any count text that contains the digit 3.
        assertTrue(page.findViewById<TextView>(R.id.tv_app_count).text.contains("3"))

        page.findViewById<android.view.View>(R.id.btn_set_up).performClick()
        val ask = ShadowDialog.getLatestDialog() as SetUpThemeDialog
        ask.adButton.performClick()
        // the ad position is a hidden string: the ad SDK has no fill, and the steps follow
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is SetUpStepDialog })

        // a widget-added broadcast: the page hands the widget to the widget pipeline. Its extras'
        // keys are one hidden string, so the widget id and its data are the same value: the
        // widget is sent on, then reading that value as a number stops the handler.
        app.sendBroadcast(Intent(app.packageName + StringDecoder.decode("")).setPackage(app.packageName)
            .putExtra(StringDecoder.decode(""), "{}"))
        shadowOf(Looper.getMainLooper()).idle()
        // The handler shows the tutorial dialog before it reaches the failing number read, so the
        // dialog is already up after the first idle.
        assertTrue(ShadowDialog.getLatestDialog() is WidgetVideoTutorialDialog)
        assertThrows(NumberFormatException::class.java) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) }
        // The service start was recorded before the exception stopped the handler, so it can still
        // be read afterwards.
        assertEquals(PaperWidgetService.ACTION_BIND_UPDATE_WIDGET, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun paidUsersGoStraightToTheStepsWhichDecorateOrSetTheWallpaper() {
        // Set before open(), because the page checks billing when set-up is clicked and sends paid
        // users straight to SetUpStepDialog.
        BillingState.setPaidForTest(true)
        val page = open()
        assertTrue(waitFor { page.findViewById<RecyclerView>(R.id.rv_preview).adapter!!.itemCount == 2 })
        page.findViewById<android.view.View>(R.id.btn_set_up).performClick()
        val steps = ShadowDialog.getLatestDialog() as SetUpStepDialog
        steps.themeWithIconsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decoration = ShadowDialog.getLatestDialog() as TableDecorationDialog
        assertEquals(1, decoration.type)
        // Type 1 comes with four widgets when themeWithIconsButton is chosen.
        assertEquals(4, decoration.widgets.size)

        page.findViewById<android.view.View>(R.id.btn_set_up).performClick()
        (ShadowDialog.getLatestDialog() as SetUpStepDialog).wallpaperButton.performClick()
        // Setting the wallpaper completes asynchronously, so the system wallpaper file is polled
        // until it exists.
        assertTrue(waitFor { WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM) != null })
    }
}
