package com.calderio.balalaper.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import java.io.File
import java.io.InputStream
import java.net.URL

/**
 * One widget image: read from a URL, a file or the app's assets ("asset://"), scaled to the size
 * (cropped to fill it when centerCrop is set), with rounded corners. A format of 16 gives an
 * opaque RGB_565 bitmap; any other keeps transparency.
 */
class WidgetImageLoader @JvmOverloads constructor(
    val url: String?,
    val width: Int,
    val height: Int,
    val radius: Int = 0,
    val centerCrop: Boolean = false,
    val format: Int = 32,
) {
    fun load(context: Context): Bitmap? {
        val source = url ?: return null
        if (source.isEmpty() || width <= 0 || height <= 0) return null
        val decoded = try {
            open(context, source).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return null
        val config = if (format == 16) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
        val output = Bitmap.createBitmap(width, height, config)
        val scale = if (centerCrop) maxOf(width.toFloat() / decoded.width, height.toFloat() / decoded.height)
        else minOf(width.toFloat() / decoded.width, height.toFloat() / decoded.height)
        val drawnWidth = decoded.width * scale
        val drawnHeight = decoded.height * scale
        val left = (width - drawnWidth) / 2
        val top = (height - drawnHeight) / 2
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val canvas = Canvas(output)
        if (radius > 0) {
            val shader = BitmapShader(decoded, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            shader.setLocalMatrix(android.graphics.Matrix().apply { setScale(scale, scale); postTranslate(left, top) })
            paint.shader = shader
            canvas.drawRoundRect(RectF(maxOf(left, 0f), maxOf(top, 0f), minOf(left + drawnWidth, width.toFloat()),
                minOf(top + drawnHeight, height.toFloat())), radius.toFloat(), radius.toFloat(), paint)
        } else {
            canvas.drawBitmap(decoded, null, RectF(left, top, left + drawnWidth, top + drawnHeight), paint)
        }
        return output
    }

    private fun open(context: Context, source: String): InputStream = when {
        source.startsWith("asset://") -> context.assets.open(source.removePrefix("asset://"))
        source.startsWith("file://") -> File(source.removePrefix("file://")).inputStream()
        source.startsWith("/") -> File(source).inputStream()
        else -> URL(source).openStream()
    }
}
