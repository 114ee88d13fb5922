/*
 * Robolectric tests for single wallpaper detail views: static, dynamic, the user guide overlay,
 * the load-more footer and the title bar. Each view is made the content view of a fresh
 * AppCompatActivity, so it is attached and laid out before any assertions. RequestDispatcher is
 * not repointed here; the records carry full server.baseUrl links, so images load straight from
 * the ContentServer. Video playback is driven by ShadowMediaPlayer media info, and time only moves
 * when the looper is advanced.
 */
package com.wk.wallpaper

import android.app.WallpaperManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import com.wk.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView
import com.wk.wallpaper.realpage.details.view.real.LazyStaticWallpaperView
import com.wk.wallpaper.realpage.details.view.real.LazyUserGuideView
import com.wk.wallpaper.view.CommonTitleBar
import com.wk.wallpaper.view.ControlView
import com.wk.wallpaper.view.CusLoadMoreLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.VideoWallpaperService
import java.io.File
import java.time.Duration
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class DetailViewsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer
    /**
     * A new activity is created per test in setUp, so views from one test never share a window
     * with another's.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        server = ContentServer.start()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun staticWallpaperShowsItsRecordAndItsButtonsAct() {
        // The wallpaper and its cover share one image URL, so either load yields the same
        // drawable.
        val record = WallPaperSourceBean.RecordsBean(1, "海边", 2, server.baseUrl + "images/sea.png", server.baseUrl + "images/sea.png")
        val view = LazyStaticWallpaperView(activity)
        activity.setContentView(view)
        view.bind(record, 0, "home")
        val control = view.findViewById<ControlView>(R.id.control_view)
        // bind hands the record and page name on to the ControlView, which exposes both unchanged.
        assertEquals(record, control.record)
        assertEquals("home", control.pageName)
        // The image arrives asynchronously from the server, so the drawable is polled until it is
        // set.
        assertTrue(waitFor { view.findViewById<android.widget.ImageView>(R.id.iv_wallpaper).drawable != null })

        val favorite = view.findViewById<View>(R.id.iv_favorite)
        favorite.performClick()
        // Idling lets any update the click posted run before isSelected is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(favorite.isSelected)

        view.findViewById<View>(R.id.iv_set_wallpaper).performClick()
        val wallpapers = WallpaperManager.getInstance(app)
        assertTrue(waitFor { wallpapers.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) != null })

        view.findViewById<View>(R.id.action_view).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        view.performClick()
        // A tap on the view itself toggles the controls to INVISIBLE, not GONE, so they keep their
        // space in the layout.
        assertEquals(View.INVISIBLE, control.visibility)
    }

    @Test
    fun dynamicWallpaperPlaysItsVideoAndSetsTheLiveWallpaper() {
        val video = File.createTempFile("live", ".mp4").apply { writeBytes(ByteArray(1024)) }
        val info = ShadowMediaPlayer.MediaInfo(5000, 0)
        // The rendering-start info is delivered 100 ms into playback; the 500 ms advance below
        // passes that point, which is when the cover hides.
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), info)
        val record = WallPaperSourceBean.RecordsBean(2, "雨夜", 1, video.path, server.baseUrl + "images/rain.png")
        val view = LazyDynamicWallpaperView(activity)
        activity.setContentView(view)
        view.bind(record, 0, "home")
        val cover = view.findViewById<View>(R.id.iv_cover)
        assertEquals(View.VISIBLE, cover.visibility)
        val player = VideoPlayView(activity)
        // The test builds the VideoPlayView itself and attaches it, so it can read isPlaying
        // directly from the same object the view drives.
        view.attachVideoPlayView(player, 0)
        view.playAt(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(player.isPlaying)
        assertEquals(View.GONE, cover.visibility)
        view.pause()
        assertFalse(player.isPlaying)
        view.resume()
        assertTrue(player.isPlaying)

        view.findViewById<View>(R.id.iv_set_wallpaper).performClick()
        // Here the live wallpaper chooser is started through the application context, not for a
        // result as in LocalWallpaperActivity.
        val live = shadowOf(app).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.action)
        assertEquals(video.path, VideoWallpaperService.getVideo(app))
    }

    @Test
    fun guideHintHidesAfterThreeSecondsOrATouch() {
        // heard keeps every value sent to the listener, in order, so both the count and the values
        // can be asserted.
        val heard = ArrayList<Int>()
        val guide = LazyUserGuideView(activity)
        activity.setContentView(guide)
        guide.setListener { heard.add(it) }
        guide.showHint(true, true)
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.layout_step1).visibility)
        assertEquals(View.GONE, guide.findViewById<View>(R.id.layout_next).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The three-second timeout sends -1 and hides the guide, just as the touch below does.
        assertEquals(listOf(-1), heard)
        assertEquals(View.GONE, guide.visibility)

        // The guide stays GONE after its first dismissal, so it is made visible again by hand
        // before the second run.
        guide.visibility = View.VISIBLE
        guide.showHint(false, false)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (5, 5) is enough to dismiss; no move or up event follows it.
        guide.findViewById<View>(R.id.guide_container).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertEquals(listOf(-1, -1), heard)
        assertEquals(View.GONE, guide.visibility)
    }

    @Test
    fun footerTextFollowsTheRefreshStatesAndTheTitleBarStopsAtItsHiddenColours() {
        val footer = CusLoadMoreLayout(activity)
        val layout = SmartRefreshLayout(activity)
        // Children are taken by index: 0 is the arrow and 2 is the title text, so reordering the
        // footer's layout breaks these lookups.
        val title = footer.getChildAt(2) as TextView
        val arrow = footer.getChildAt(0)
        val expected = mapOf(RefreshState.PullUpToLoad to "上拉加载更多", RefreshState.Loading to "正在加载...",
            RefreshState.ReleaseToLoad to "释放立即加载", RefreshState.Refreshing to "正在刷新...")
        for ((state, text) in expected) {
            // Each state is entered from None, so the text depends only on the new state.
            footer.onStateChanged(layout, RefreshState.None, state)
            assertEquals(text, title.text.toString())
        }
        // After the loop the last state entered is Refreshing, and the arrow is hidden there.
        assertEquals(View.GONE, arrow.visibility)
        footer.onStateChanged(layout, RefreshState.Loading, RefreshState.None)
        assertEquals(View.VISIBLE, arrow.visibility)
        footer.onStateChanged(layout, RefreshState.Loading, RefreshState.LoadFinish)
        assertEquals(View.GONE, footer.getChildAt(1).visibility)
        // onFinish returns the delay in milliseconds before the footer closes, so 0 means it
        // closes at once.
        assertEquals(0, footer.onFinish(layout, true))
        assertEquals(SpinnerStyle.Scale, footer.spinnerStyle)

        // the bar's default colours are hidden strings, which Color.parseColor cannot read
        assertThrows(RuntimeException::class.java) { CommonTitleBar(activity) }
    }
}
