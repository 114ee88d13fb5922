/*
 * Renders real widget holders through Robolectric and checks the bitmaps they produce. The tests
 * cover the calendar's lunar dates and colours, both gallery sizes with the large gallery's
 * rotation, and the shortcut preview's selection and refresh backoff. Images are solid-colour PNG
 * files whose paths serve as image URLs. Results arrive asynchronously through callbacks that the
 * helpers wait for.
 */
package com.calderio.balalaper.widget.widgets

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.Utils
import com.calderio.balalaper.widget.provider.WidgetConfig
import com.calderio.balalaper.widget.widgets.calendar.CalendarSmallType10Holder
import com.calderio.balalaper.widget.widgets.gallery.LargeGalleryHolder
import com.calderio.balalaper.widget.widgets.gallery.SmallGalleryType4Holder
import com.wk.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.CornerRadiusShortcutHolder
import unnamed.LunarFormatter
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HoldersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initUtils() {
        Utils.init(app)
    }

    /**
     * Writes a 40×40 PNG of one colour to a temp file and returns its path for use as an image
     * URL.
     */
    private fun image(color: Int): String {
        val file = File.createTempFile("img", ".png")
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(file))
        return file.absolutePath
    }

    /** Runs the load, waits for its RemoteViews and gives back the bitmap they show. */
    private fun render(load: ((Int, Long, RemoteViews?) -> Unit) -> Unit): Pair<Long, Bitmap> {
        // The callback stores the interval and views; the loop idles the main looper up to 300
        // times with 10 ms sleeps, about three seconds, and a load that never answers fails at
        // result!!.
        var result: Pair<Long, RemoteViews?>? = null
        load { _, interval, views -> result = interval to views }
        for (i in 0 until 300) {
            if (result != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The RemoteViews are applied into a FrameLayout parent, as a host would, before
        // iv_widget's bitmap is read.
        val view = result!!.second!!.apply(app, FrameLayout(app))
        return result!!.first to (view.findViewById<ImageView>(R.id.iv_widget).drawable as BitmapDrawable).bitmap
    }

    /**
     * Each channel may differ by less than 0x30, so 0xE0 still counts as 0xFF; this absorbs the
     * blending that scaling causes.
     */
    private fun isColor(pixel: Int, red: Int, green: Int, blue: Int) =
        Math.abs(Color.red(pixel) - red) < 0x30 && Math.abs(Color.green(pixel) - green) < 0x30 && Math.abs(Color.blue(pixel) - blue) < 0x30

    @Test
    fun calendarWritesDatesOverItsImages() {
        assertEquals("正月初一", LunarFormatter.formatLunarDate(2024, 2, 10))
        // The 闰 prefix marks a leap month, which this date checks.
        assertEquals("闰二月初一", LunarFormatter.formatLunarDate(2023, 3, 22))
        assertEquals("腊月廿三", LunarFormatter.formatLunarDate(2025, 1, 22))
        val holder = CalendarSmallType10Holder(app, "calendar")
        val json = """{"textColor":"#FF0000","backgroundColor":"#000000","backgroundImage":"${image(Color.BLUE)}"}"""
        val (interval, bitmap) = render { holder.requestWidgetData(json, it) }
        // The calendar asks to be refreshed every 60 000 ms, once a minute.
        assertEquals(60_000L, interval)
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Near the top the pixel is blue from the background image, not the black background
        // colour.
        assertTrue(isColor(bitmap.getPixel(bitmap.width / 2, 12), 0, 0, 0xFF))
        assertTrue(pixels.count { isColor(it, 0xFF, 0, 0) } > 50) // the red date text
        // the weekday box is filled with the configured colour: rows of red wider than any letter
        val longestRedRun = (0 until bitmap.height).maxOf { y ->
            var run = 0
            (0 until bitmap.width).maxOf { x -> run = if (isColor(bitmap.getPixel(x, y), 0xFF, 0, 0)) run + 1 else 0; run }
        }
        // Per row, run counts consecutive red pixels and resets on any other colour; the longest
        // run over all rows must exceed 30.
        assertTrue(longestRedRun > 30)
    }

    @Test
    fun galleriesShowTheirImagesAndTheLargeOneRotates() {
        val red = image(Color.RED)
        val green = image(Color.GREEN)
        val small = SmallGalleryType4Holder(app, "gallery")
        val smallJson = """{"galleryItems":[{"imageUrl":"$red"},{"imageUrl":"$green"}],"backgroundColor":"#0000FF"}"""
        val (_, smallBitmap) = render { small.requestWidgetData(smallJson, it) }
        // With two items the small gallery shows red in its upper half and green in its lower
        // half; y = 3 hits the blue background edge.
        assertTrue(isColor(smallBitmap.getPixel(smallBitmap.width / 2, smallBitmap.height / 4), 0xFF, 0, 0))
        assertTrue(isColor(smallBitmap.getPixel(smallBitmap.width / 2, smallBitmap.height * 3 / 4), 0, 0xFF, 0))
        assertTrue(isColor(smallBitmap.getPixel(smallBitmap.width / 2, 3), 0, 0, 0xFF))

        val large = LargeGalleryHolder(app, "large")
        val largeJson = """{"imageKeys":["$red","$green"],"refreshSeconds":1,"text":"Hi","textColor":"#FFFFFF"}"""
        val config = WidgetConfig(largeJson, true, true, 41)
        val centre = { b: Bitmap -> b.getPixel(b.width / 2, b.height / 3) }
        val first = centre(render { large.updateWidget(config, it) }.second)
        val again = centre(render { large.updateWidget(config, it) }.second)
        // Two renders in quick succession show the same image, so the holder keeps its position
        // between calls.
        assertEquals(first, again)
        // Sleeping past the refreshSeconds of 1 lets the next render move to the other image, so
        // green gives way to red.
        Thread.sleep(1100)
        val rotated = centre(render { large.updateWidget(config, it) }.second)
        assertTrue(isColor(first, 0, 0xFF, 0))
        assertTrue(isColor(rotated, 0xFF, 0, 0))
    }

    @Test
    fun shortcutPreviewSelectsBordersAndBacksOffItsRefresh() {
        val holder = CornerRadiusShortcutHolder(app, "shortcut")
        val clicks = ArrayList<Int>()
        // Records each value the holder reports when a shortcut is tapped.
        holder.callback = { clicks.add(it) }
        val json = """{"mainImageUrl":"${image(Color.BLUE)}","defaultSelection":1,
            "shortcuts":[{"imageUrl":"${image(Color.RED)}","iconUrl":"","pkgName":"com.example.a"},
                         {"imageUrl":"","iconUrl":"","pkgName":"com.example.b"}]}"""
        var root: View? = null
        holder.loadView(json, FrameLayout(app)) { root = it }
        // Waits for loadView's callback the same way render does.
        for (i in 0 until 300) {
            if (root != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val view = root!!
        val border1 = view.findViewById<View>(R.id.shortcut1_select_border)
        val border2 = view.findViewById<View>(R.id.shortcut2_select_border)
        // defaultSelection 1 shows the first border; tapping the second item moves the border,
        // reports 2 and makes 2 the default.
        assertEquals(View.VISIBLE, border1.visibility)
        view.findViewById<View>(R.id.shortcut2_item).performClick()
        assertEquals(View.GONE, border1.visibility)
        assertEquals(View.VISIBLE, border2.visibility)
        assertEquals(listOf(2), clicks)
        assertEquals(2, holder.getDefaultValue())
        // The first shortcut's image URL was loaded into its background; the second had an empty
        // URL.
        assertNotNull((view.findViewById<ImageView>(R.id.shortcut1_bg).drawable as BitmapDrawable).bitmap)

        // the first load took 5 s; later ones step through 10 s, 1 min and then stay at 10 min
        assertEquals(listOf(10_000L, 60_000L, 600_000L, 600_000L), List(4) { holder.nextRefreshInterval() })
    }
}
