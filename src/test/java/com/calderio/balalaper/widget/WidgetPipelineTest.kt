/*
 * Robolectric tests of the widget flow. One adds a widget, has the update service store its data,
 * watches it render and re-render into the shadow AppWidgetManager, and checks that rendering
 * stops after deletion. Others cover the configure-activity hand-off, the click proxy and parsing
 * of colours, fonts, sizes and local configs. Rendering is asynchronous, so tests wait or advance
 * the main looper before reading a widget's view.
 */
package com.calderio.balalaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.calderio.balalaper.widget.clickhandle.WidgetHandleClickProxyActivity
import com.calderio.balalaper.widget.presister.WidgetDataStore
import com.calderio.balalaper.widget.provider.PaperAppWidgetProvider
import com.calderio.balalaper.widget.provider.WidgetProvider
import com.calderio.balalaper.widget.provider.WidgetType
import com.calderio.balalaper.widget.widgets.BaseWidgetConfig
import com.calderio.balalaper.widget.widgets.calendar.data.WidgetAttrs
import com.calderio.balalaper.widget.widgets.data.WidgetLocalConfig
import com.wk.theme.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetPipelineTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initUtils() {
        Utils.init(app) // as the app does at start; each test has an Application of its own
    }

    /**
     * Returns the bitmap in the widget's iv_widget image, or null while no views have been applied
     * to that id or the drawable is not a bitmap.
     */
    private fun renderedBitmap(widgetId: Int): Bitmap? {
        val view: View = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId) ?: return null
        val image = view.findViewById<ImageView>(R.id.iv_widget) ?: return null
        return (image.drawable as? BitmapDrawable)?.bitmap
    }

    @Test
    fun addedWidgetIsStoredRenderedReRenderedAndStopsWhenRemoved() {
        // createWidget gives a fresh id bound to the small provider, which shows the initial
        // layout until the first render.
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PaperAppWidgetProvider::class.java, R.layout.widget_initial)
        val data = """{"type":"calendar_type11","size":"small","name":"calendar",
            "data":{"textColor":"#FF0000","backgroundColor":"#00AA00","fontFamilyPath":"common/SF-UI-Display-Black.ttf"}}"""
        PaperAppWidgetEventHandler.getInstance().addWidget("pending", widgetId.toString(), data, false)

        // Android starts the service that addWidget asked for; here the test does.
        val started = shadowOf(app).nextStartedService
        assertEquals(PaperWidgetService.ACTION_BIND_UPDATE_WIDGET, started.action)
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1; only after this is
        // the data stored.
        Robolectric.buildService(PaperWidgetService::class.java, started).create().startCommand(0, 1)
        val stored = JSONObject(WidgetDataStore.getWidgetData(widgetId.toString())!!)
        assertEquals(widgetId.toString(), stored.getString("id"))
        assertEquals("calendar_type11", stored.getString("type"))

        assertTrue(waitFor(100, 200) { renderedBitmap(widgetId) != null })
        val first = renderedBitmap(widgetId)!!
        // the green background fills the widget inside its rounded corners
        val background = first.getPixel(first.width / 2, 8)
        // #00AA00 has green 0xAA and red 0; the bounds allow for blending at the sample point.
        assertTrue(Color.green(background) > 0x80 && Color.red(background) < 0x40)
        // The top-left pixel lies outside the rounded corner, so it stays fully transparent.
        assertEquals(0, Color.alpha(first.getPixel(0, 0)))
        // the render loop renders the placed widget again
        assertTrue(waitFor(100, 200) { renderedBitmap(widgetId) !== first })

        PaperAppWidgetProvider().onDeleted(app, intArrayOf(widgetId))
        assertNull(WidgetDataStore.getWidgetData(widgetId.toString()))
        idle(30) // renders already under way finish
        // After another second of looper time the same bitmap instance still shows, so nothing
        // rendered after deletion.
        val last = renderedBitmap(widgetId)
        idle(10)
        assertSame(last, renderedBitmap(widgetId))
    }

    @Test
    fun pendingWidgetGoesToTheWidgetItsConfigureActivityPlaced() {
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PaperAppWidgetProvider::class.java, R.layout.widget_initial)
        // The activity starts the way a configure activity does, with the widget id as an extra.
        val activity = Robolectric.buildActivity(Activity::class.java, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).create().get()
        val handler = PaperAppWidgetEventHandler.getInstance()
        handler.attach(activity)
        handler.setPending("pending", false)
        // The first flush sends the pending data to the service for that widget id; the second
        // finds nothing left and returns false.
        assertTrue(handler.flushPending())
        assertEquals(widgetId.toString(), shadowOf(app).nextStartedService.getStringExtra("widgetId"))
        assertFalse(handler.flushPending())
        handler.finishWithResult()
        // The host keeps a configured widget only on RESULT_OK with its id in the result, and the
        // activity then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(activity.isFinishing)
    }

    private fun idle(times: Int) = repeat(times) {
        // Each step moves the looper clock 100 ms and sleeps 10 ms of real time, so background
        // render threads can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    @Test
    fun widgetClickOpensWhatItPointsTo() {
        val target = Uri.parse("https://example.com/wallpaper/7")
        val controller = Robolectric.buildActivity(WidgetHandleClickProxyActivity::class.java, Intent().setData(target)).create()
        // nextStartedActivity removes what it returns, so the later null check sees only the
        // second activity's starts.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(target, opened.data)
        assertTrue(controller.get().isFinishing)

        val empty = Robolectric.buildActivity(WidgetHandleClickProxyActivity::class.java, Intent()).create()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(empty.get().isFinishing)
    }

    @Test
    fun widgetSettingsParseColorsFontsAndSizes() {
        val config = BaseWidgetConfig("#FF0000", "common/SF-UI-Display-Black.ttf", "bad", "", "", arrayListOf())
        assertEquals(Color.RED, config.fontColor)
        // A colour that fails to parse falls back to -1, which is 0xFFFFFFFF, opaque white.
        assertEquals(-1, config.bgColor)
        assertNotSame(Typeface.DEFAULT, config.font)
        assertNull(BaseWidgetConfig().fontColorOrNull)
        // A null font colour gives -1 too, while the no-argument config leaves fontColorOrNull
        // null.
        assertEquals(-1, BaseWidgetConfig(null, "", "", "", "", arrayListOf()).fontColor)

        val attrs = WidgetAttrs()
        assertEquals(Color.WHITE, attrs.bgColor)
        assertEquals(Color.WHITE, attrs.fontColor)
        // The first argument is the font colour: #0000FF yields Color.BLUE.
        assertEquals(Color.BLUE, WidgetAttrs("#0000FF", "#000000", "", "", "").fontColor)

        assertEquals(WidgetType.MEDIUM, WidgetProvider.parseSize("medium"))
        assertNull(WidgetProvider.parseSize("huge"))
        // parseSize returns null for an unknown size, while SizeTypeMapper falls back to LITTE.
        assertEquals(WidgetType.LITTE, WidgetLocalConfig.SizeTypeMapper().toWidgetType("huge"))
        val local = WidgetLocalConfig("1", "gallery_type4", "small", "gallery", null, null, hashMapOf("a" to 1))
        val preview = JSONObject(local.getPreviewData())
        // The small size is written as widget_size 2 in the preview JSON.
        assertEquals(2, preview.getInt("widget_size"))
        assertEquals("gallery", preview.getString("widget_name"))
        // Equality and hashing ignore name and position but not id, so the two copies collapse
        // into one set entry.
        assertEquals(local, local.copy(name = "other"))
        assertEquals(1, hashSetOf(local, local.copy(name = "other", position = "2")).size)
        assertFalse(local == local.copy(id = "2"))
        // With null data the preview is an empty string rather than JSON.
        assertEquals("", local.copy(data = null).getPreviewData())
        assertEquals("gallery_type4", JSONObject(local.toJson()).getString("type"))
    }
}
