/*
 * Draws two custom widget views into bitmaps and checks their pixels. HollowTextView must cut its
 * text out of a coloured fill and refill cleanly, and AnalogClock must paint its dial and hour
 * hand.
 */
package com.calderio.balalaper.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.calderio.balalaper.widget.utils.HollowTextView
import com.calderio.balalaper.widget.widgets.clock.dialclock.AnalogClock
import com.wk.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Measures at exactly the given size, lays out at the origin and draws into a new ARGB bitmap,
     * so the pixels can be read back.
     */
    private fun draw(view: View, width: Int, height: Int): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun hollowTextCutsItsTextOutOfTheFill() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.htvColor, "#FF0000").build()
        val view = HollowTextView(context, attrs)
        // Full-block characters give large solid glyphs, so the cut-out leaves many fully
        // transparent pixels.
        view.text = "██████"
        view.textSize = 40f
        val bitmap = draw(view, 200, 80)
        val pixels = IntArray(200 * 80).also { bitmap.getPixels(it, 0, 200, 0, 0, 200, 80) }
        // The opaque strong-red pixels come from the fill outside the glyphs.
        assertTrue(pixels.any { Color.alpha(it) == 0xFF && Color.red(it) > 0xC0 })
        assertTrue(pixels.any { Color.alpha(it) == 0 })

        // with no text left and a new colour, the whole view is that colour: no old glyph stays cut out
        view.layoutParams = ViewGroup.LayoutParams(200, 80)
        view.text = ""
        view.setHollowBackgroundColor(Color.GREEN)
        val refilled = draw(view, 200, 80)
        // all{} requires every one of the 16,000 pixels to be exactly green.
        assertTrue(IntArray(200 * 80).also { refilled.getPixels(it, 0, 200, 0, 0, 200, 80) }.all { it == Color.GREEN })

        view.setSelectState(false)
        view.setTextColor(Color.BLUE)
        val plain = draw(view, 200, 80)
        // With selection off and blue text, no opaque strongly red pixel remains, so the red fill
        // is no longer drawn.
        assertTrue(IntArray(200 * 80).also { plain.getPixels(it, 0, 200, 0, 0, 200, 80) }.none { Color.red(it) > 0xC0 && Color.alpha(it) == 0xFF })
    }

    @Test
    fun analogClockDrawsItsDialAndHands() {
        val clock = AnalogClock(context)
        clock.setSize(100, 100, 10)
        val hand = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        clock.setHourBitmap(hand, false)
        clock.refresh()
        val bitmap = draw(clock, 120, 120)
        // the default yellow dial fills the inset area, and the hour hand is drawn from the centre
        assertEquals(Color.YELLOW, bitmap.getPixel(20, 100))
        assertEquals(Color.BLACK, bitmap.getPixel(60, 60))
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)))
    }
}
