/*
 * Robolectric tests for the local wallpaper home fragment, the local wallpaper player screen and
 * the chosen-collections list. They assert on views, started intents and the latest shown dialog.
 * Each test starts its own ContentServer in @Before and points RequestDispatcher at its base URL,
 * so the screens' requests are answered by that server, and @After stops it. Fragments are hosted
 * by show() in a bare AppCompatActivity. The main looper only moves when a test idles or advances
 * it, so timed work such as banner scrolling or an ad countdown runs exactly when the test asks.
 */
package com.quavafen.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.depriv.comme.R
import com.quavafen.wallpaper.chosen.FakeChosenDetailActivity
import com.quavafen.wallpaper.chosen.FakeChosenFragment
import com.quavafen.wallpaper.dialog.FakeConfirmDialog
import com.quavafen.wallpaper.localwp.LocalWallpaperActivity
import com.quavafen.wallpaper.localwp.LocalWallpaperFragment
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel
import com.wk.wallpaper.realpage.setting.LazySettingActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.AdManager
import unnamed.PrefsHelper
import unnamed.RequestDispatcher
import unnamed.StringDecoder
import unnamed.VideoWallpaperService
import java.io.File
import java.time.Duration
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class LocalPagesTest {
    /**
     * shadowOf(app) records activities started through the application context; starts made for a
     * result from an activity are read from that activity's shadow instead.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * lateinit: assigned in startServer before every test, so reading it in a field initializer
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start()
        // This must run before show(), so the fragment's first requests already go to this test's
        // server rather than to an earlier one.
        RequestDispatcher.getInstance().setBaseUrl(server.baseUrl)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * commitNow runs the transaction synchronously, so requireView() works as soon as show()
     * returns. Idling afterwards drains work posted while the view was being created.
     */
    private fun show(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun localWallpaperHomeScrollsItsBannersAndRunsThePermissionFlow() {
        val fragment = LocalWallpaperFragment()
        val activity = show(fragment)
        val top = fragment.requireView().findViewById<RecyclerView>(R.id.rv_top_banner)
        // Advancing one second of looper time lets the banner's timed auto-scroll run, so any
        // offset above zero shows that it moved on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(top.computeHorizontalScrollOffset() > 0)

        // The provider is keyed by the fragment as owner, so this is the fragment's own view model
        // only if the fragment also asks with itself as owner.
        val viewModel = ViewModelProvider(fragment)[WallPaperCommonViewModel::class.java]
        // The list is filled asynchronously from the ContentServer, so it is polled; the three
        // titles below are the server's, in the order it serves them.
        assertTrue(waitFor { viewModel.wallpaperList.value != null })
        assertEquals(listOf("海边", "雨夜", "森林"), viewModel.wallpaperList.value!!.map { it.title })

        // never asked before: an explaining dialog, then the permission request
        val dynamicMode = fragment.requireView().findViewById<TextView>(R.id.btn_first_mode)
        assertEquals("动态壁纸", dynamicMode.text.toString())
        dynamicMode.performClick()
        // The cast throws ClassCastException if some other dialog was shown last, which also fails
        // the test.
        val explain = ShadowDialog.getLatestDialog() as FakeConfirmDialog
        assertTrue(explain.isShowing)
        explain.confirmButton.performClick()
        // The first-time path is matched loosely, by a substring of the started class name rather
        // than by an exact class.
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.contains("Utils"))

        // asked before: the dialog leads to the app's settings
        PrefsHelper.record(StringDecoder.decode(""))
        // After auto-scrolling, the first laid-out child is not necessarily adapter position 0, so
        // its position is looked up before its holder is taken and clicked.
        top.findViewHolderForAdapterPosition(top.getChildAdapterPosition(top.getChildAt(0)))!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as FakeConfirmDialog).confirmButton.performClick()
        // Read from the activity's shadow with forResult, because this time the settings screen is
        // launched for a result, not through the application context.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)

        fragment.requireView().findViewById<View>(R.id.btn_settings).performClick()
        assertEquals(LazySettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun localWallpaperScreenPlaysTheRecordChecksItAndSetsTheWallpaper() {
        // The 2048 zero bytes only give the player a real path; they are never decoded, because
        // ShadowMediaPlayer is handed media info for this path instead.
        val video = File.createTempFile("wallpaper", ".mp4").apply { writeBytes(ByteArray(2048)) }
        // MediaInfo(5000, 0) is a 5000 ms clip with no preparation delay, so prepare completes at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        // This is the same constructor shape as DetailViewsTest, where 1 goes with a video path
        // and 2 with an image.
        val record = WallPaperSourceBean.RecordsBean(7, "雨夜", 1, video.path, server.baseUrl + "images/rain.png")
        val intent = Intent(app, LocalWallpaperActivity::class.java).putExtra(StringDecoder.decode(""), record)
        val controller = Robolectric.buildActivity(LocalWallpaperActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals(record, activity.wallpaperRecord)
        val cover = activity.findViewById<View>(R.id.iv_cover)
        // The cover hides only after the player has started, which happens off the test's call
        // path, so it is polled.
        assertTrue(waitFor { cover.visibility == View.GONE })

        activity.findViewById<View>(R.id.btn_check).performClick()
        assertTrue(AdManager.isShowing())
        // Seven seconds of looper time outlast the ad; after that the check button is gone and the
        // set button takes its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertFalse(AdManager.isShowing())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_check).visibility)
        val button = activity.findViewById<TextView>(R.id.btn_set_wallpaper)
        assertEquals(View.VISIBLE, button.visibility)

        // a video record becomes the live wallpaper; the system's answer brings the ad dialog
        button.performClick()
        // The chooser is launched for a result under the activity's own request code, which is how
        // its result comes back to this activity below.
        val live = shadowOf(activity).nextStartedActivityForResult
        assertEquals(activity.requestCodeSetWallpaper, live.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.intent.action)
        assertEquals(ComponentName(app, VideoWallpaperService::class.java),
            live.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The service must already hold the record's path when the system chooser opens, since
        // that path is what it plays.
        assertEquals(video.path, VideoWallpaperService.getVideo(app))
        shadowOf(activity).receiveResult(live.intent, Activity.RESULT_OK, null)
        // Idling after the fake RESULT_OK lets the dialog that the result handler posts appear.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is AdAskDialog && ShadowDialog.getLatestDialog().isShowing)

        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)

        // opened without a record, the screen closes
        val empty = Robolectric.buildActivity(LocalWallpaperActivity::class.java, Intent(app, LocalWallpaperActivity::class.java)).setup()
        // Without the record extra the activity finishes during setup; destroy() then releases it.
        assertTrue(empty.get().isFinishing)
        empty.destroy()
    }

    @Test
    fun chosenListRefreshesToTheServersCollectionsAndOpensOne() {
        val fragment = FakeChosenFragment()
        show(fragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Two collections come from the server. The extra idle lays the rows out, since
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        assertTrue(waitFor { list.adapter!!.itemCount == 2 })
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("夜色", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("雨夜与晚霞", row.findViewById<TextView>(R.id.tv_message).text.toString())
        row.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FakeChosenDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("夜色", opened.getStringExtra(FakeChosenDetailActivity.EXTRA_TITLE))
        // The default of 0 makes a missing extra show up as 0 rather than 4000.
        assertEquals(4000, opened.getIntExtra(FakeChosenDetailActivity.EXTRA_CATEGORY, 0))
        assertNotNull(opened.getStringExtra(FakeChosenDetailActivity.EXTRA_BACKGROUND))
    }
}
