/*
 * Builds an in-memory ARGB_8888 bitmap holding one anti-aliased rounded rectangle in the given
 * color.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/** A plain rounded block of one color, shown where an image is missing. */
object PlaceholderFactory {
    fun createPlaceholder(width: Int, height: Int, color: Int, cornerRadius: Float): Bitmap {
        // createBitmap rejects a size below 1, so zero or negative sizes are raised to 1; e.g.
        // 0×40 gives a 1×40 bitmap.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        // The rectangle spans the coerced size, and the pixels outside its corners stay
        // transparent.
        Canvas(bitmap).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), cornerRadius, cornerRadius, paint)
        return bitmap
    }
}
