/*
 * renderBitmap measures and lays out the view at exactly width by height and draws it into an ARGB
 * bitmap. If cornerRadius is positive, it redraws that bitmap through a shader into a rounded
 * rectangle on a second bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View

/** Lays a view out at a size off-screen and draws it into a bitmap with rounded corners. */
object BitmapRenderer {
    fun renderBitmap(width: Int, height: Int, view: View, cornerRadius: Int): Bitmap? {
        // A zero or negative size gives null instead of a bitmap.
        if (width <= 0 || height <= 0) return null
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(drawn))
        if (cornerRadius <= 0) return drawn
        val rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(drawn, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(rounded).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        // The square bitmap is recycled once copied, so only the rounded one is returned, while
        // with cornerRadius 0 the square one is returned as it is.
        drawn.recycle()
        return rounded
    }
}
