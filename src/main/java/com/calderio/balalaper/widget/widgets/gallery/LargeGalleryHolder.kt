/*
 * Draws the large gallery widget as one bitmap and hands it to the caller. The caller asks for a
 * layout, and the config JSON is parsed into GalleryConfig and the font fields. pickImage then
 * chooses which image key is current, and the background, border and current image bitmaps are
 * loaded. Once they are ready, the background, border, center image and text are bound, and the
 * root view is rendered into a RemoteViews container. Which image is current is tracked per widget
 * id in a companion cache shared by every instance, keyed by galleryWidgetId, which only
 * updateWidget assigns. Without that call the state is kept under a null key.
 */
package com.calderio.balalaper.widget.widgets.gallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import com.calderio.balalaper.widget.image.WidgetImageLoader
import com.calderio.balalaper.widget.provider.WidgetConfig
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.calderio.balalaper.widget.widgets.gallery.data.GalleryConfig
import com.wk.theme.R

import java.util.concurrent.TimeUnit

import unnamed.BitmapLoader
import unnamed.BitmapRenderer
import unnamed.DimensionUtils
import unnamed.FontLoader
import unnamed.JsonHelper
import unnamed.SingletonFactory
import unnamed.ViewInflater
import unnamed.ViewRequest
import unnamed.WidgetCallback

open class LargeGalleryHolder(context: Context, tag: String?) : WidgetViewHolder(context, tag) {

    /**
     * The font fields are overwritten from the config on every bind before bindText reads them.
     */
    var fontTypeface = Typeface.DEFAULT
    var fontColor = 0xFFFFFF
    var fontScale = 0f
    var currentImageKey = ""
    private var imageKeys = arrayOf<String>()
    /**
     * Subclasses can override these design sizes. bindText scales the text offsets by them and
     * uses the font size as its base.
     */
    open val baseWidth: Float = BASE_WIDTH
    open val baseHeight: Float = BASE_HEIGHT
    open val fontSize: Float = FONT_SIZE
    private val unitSpacing = 20f
    val cornerRadius: Int
    private var galleryWidgetId: Int? = null

    init {
        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)
    }

    /**
     * Read from resources on each access, so overriding changes both the loader sizes and the
     * render size.
     */
    open val bigWidgetHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)

    open val bigWidgetWidth: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)

    open val layoutRes: Int
        get() = R.layout.cf_wallpaper_gallery_large

    /**
     * Either the background image or a rounded solid color is shown, and the other one is cleared.
     * This keeps a reused view from showing content left over from an earlier bind.
     */
    open fun bindBackground(rootView: View, config: GalleryConfig, imageBitmapMap: Map<String, Bitmap?>) {
        val ivBg = rootView.findViewById<ImageView>(R.id.iv_bg) ?: return
        if (!TextUtils.isEmpty(config.backgroundImage)) {
            ivBg.setImageBitmap(imageBitmapMap[config.backgroundImage])
            ivBg.background = null
        } else {
            val spaceBg = PaintDrawable(config.bgColor)
            spaceBg.setCornerRadius(cornerRadius.toFloat())
            ivBg.background = spaceBg
            ivBg.setImageBitmap(null)
        }
    }



    /**
     * The text size is fontSize * (1 + fontScale), clamped by clampFontSize. With a size of 30 and
     * a scale of 0.5 that gives 45 sp, while a scale of 1 gives 60, which is cut to 50. The
     * offsets are fractions of the design size in dp, converted to px and then halved. For
     * example, offsetX 0.1 gives 33.8 dp before conversion.
     */
    open fun bindText(rootView: View, config: GalleryConfig) {
        val textView: TextView? = rootView.findViewById(R.id.textView)
        if (textView == null) return
        textView.text = config.text
        textView.typeface = fontTypeface
        textView.setTextColor(fontColor)
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            clampFontSize(fontSize * (1f + fontScale))
        )
        val xPx = DimensionUtils.dpToPx(
            textView.context,
            (config.offsetX * baseWidth).toFloat()
        ).toFloat()
        val yPx = DimensionUtils.dpToPx(
            textView.context,
            (config.offsetY * baseHeight).toFloat()
        ).toFloat()
        textView.translationX = xPx / 2f
        textView.translationY = yPx / 2f
    }

    override fun updateWidget(
        widgetConfig: WidgetConfig,
        callback: WidgetCallback<Int, Long, RemoteViews>
    ) {
        // Remember which widget is bound so its image rotation state can be looked up
        galleryWidgetId = widgetConfig.widgetId
        super.updateWidget(widgetConfig, callback)
    }

    override fun requestWidgetData(
        configJson: String?,
        callback: WidgetCallback<Int, Long, RemoteViews>
    ) {
        bind(configJson, callback)
    }

    /**
     * The root view is rendered at the big widget size. If no bitmap comes back, the RemoteViews
     * is still passed on, with no image set.
     */
    private fun bind(configJson: String?, callback: WidgetCallback<Int, Long, RemoteViews>) {
        val rootView = ViewInflater.inflate(context, ViewRequest(layoutRes))
        bindData(configJson, rootView) {
            val rv = RemoteViews(
                context.packageName,
                R.layout.cf_wallpaper_common_widget_bitmap_container
            )
            val widgetBitmap =
                BitmapRenderer.renderBitmap(bigWidgetWidth, bigWidgetHeight, rootView, cornerRadius)
            if (widgetBitmap != null) {
                rv.setImageViewBitmap(R.id.iv_widget, widgetBitmap)
            }
            // 60 * 1000L is 60,000 ms, passed as the callback's second value.
            callback.invoke(R.id.widget_root, 60 * 1000L, rv)
        }
    }

    /**
     * When the config parses, the font fields and currentImageKey are set first. The loaders are
     * built next, because the third loader uses the key chosen here.
     */
    private fun bindData(configJson: String?, rootView: View, onBound: SingletonFactory<Any>?) {
        val config = JsonHelper.fromTrimmedJsonToClass(configJson, GalleryConfig::class.java)
        // An unparseable config returns before onBound runs, so the callback is never invoked for this
        // update.
        if (config == null) return
        fontColor = config.fontColor
        fontTypeface = FontLoader.loadTypeface(context, config.fontFamilyPath)
        fontScale = config.fontScale.toFloat()

        // This must run before the loaders are built. Otherwise the center image loader would use
        // the key from the previous bind.
        pickImage(config)

        val imageLoaders: MutableList<WidgetImageLoader> = ArrayList()
        imageLoaders.add(
            WidgetImageLoader(
                config.backgroundImage,
                bigWidgetWidth,
                bigWidgetHeight,
                cornerRadius, true
            )
        )

        imageLoaders.add(
            WidgetImageLoader(
                config.borderImage,
                bigWidgetWidth,
                bigWidgetHeight
            )
        )
        // The background and center image are loaded with rounded corners. The border is loaded at
        // full size without rounding.
        imageLoaders.add(
            WidgetImageLoader(
                currentImageKey,
                bigWidgetWidth,
                bigWidgetHeight,
                cornerRadius, true
            )
        )
        // The views are bound in this order once all bitmaps are ready, and only then does onBound
        // render the root view.
        BitmapLoader.loadBitmaps(context, imageLoaders) { imageBitmapMap ->
            bindBackground(rootView, config, imageBitmapMap)
            bindBorder(rootView, imageBitmapMap, config)
            bindCenterImage(rootView, imageBitmapMap)
            bindText(rootView, config)
            onBound?.invoke()
        }
    }

     /**
      * Keeps the text size within 1 to 50 sp whatever fontScale the config carries.
      */
     fun clampFontSize(value: Float): Float {
        return when {
            value < 1f -> 1f
            value > 50f -> 50f
            else -> value
        }
    }

     /**
      * An empty key list returns early and leaves currentImageKey unchanged, which is "" before
      * any successful pick. The modulo keeps a stored index in range after the list shrinks: index
      * 5 with 3 keys picks key 2.
      */
     open fun pickImage(config: GalleryConfig) {
        if (config.imageKeys.isEmpty()) return

        imageKeys = config.imageKeys.toTypedArray()
        val index = pickImageIndex(config)
        currentImageKey = imageKeys[index % imageKeys.size]
    }

    /**
     * The cycle state for this widget id is created lazily, starting at 0L and 0. If the state
     * reports that refreshSeconds has elapsed, the time is recorded and the next index for the
     * current key count is returned. Otherwise the current index is kept. For example,
     * refreshSeconds 30 becomes an interval of 30,000 ms.
     */
    private fun pickImageIndex(config: GalleryConfig): Int {

        var state = cache[galleryWidgetId]
        if (state == null) {
            state = ImageCycleState(0L, 0)
            cache[galleryWidgetId] = state
        }

        val interval = TimeUnit.SECONDS.toMillis(config.refreshSeconds)

        return if (state.shouldRotate(interval)) {
            state.markRotated(System.currentTimeMillis())
            state.nextIndex(config.imageKeys.size)
        } else {
            state.currentIndex()
        }
    }


     /**
      * A key with no loaded bitmap yields null, which clears the image view.
      */
     fun bindCenterImage(rootView: View, imageBitmapMap: Map<String, Bitmap?>) {
        val imageView: ImageView? = rootView.findViewById(R.id.imageView)
        if (imageView == null) return
        val bitmap = imageBitmapMap[currentImageKey]
        imageView.setImageBitmap(bitmap)
    }

    fun bindBorder(rootView: View, imageBitmapMap: Map<String, Bitmap?>, config: GalleryConfig) {
        val ivFrame = rootView.findViewById<ImageView>(R.id.iv_frame) ?: return
        ivFrame.setImageBitmap(imageBitmapMap[config.borderImage])
    }


    companion object {
        /**
         * Shared by all instances and keyed by widget id, so each placed widget keeps its own
         * place in the rotation across holder instances.
         */
        private val cache: MutableMap<Int?, ImageCycleState> = LinkedHashMap()
        private const val BASE_WIDTH = 338f
        private const val BASE_HEIGHT = 354f
        private const val FONT_SIZE = 30f
    }
}
