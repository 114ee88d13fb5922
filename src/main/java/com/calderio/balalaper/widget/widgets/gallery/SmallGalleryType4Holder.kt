/*
 * Draws the small type-4 gallery widget as one bitmap. The config JSON is parsed and its gallery
 * items are stored on the instance. Loaders are queued for the background, foreground and border
 * images plus one per item. When all are loaded, the background, border and the first two item
 * images are bound into the inflated layout. The root view is then rendered into a RemoteViews
 * container, which goes to the callback with a one-day value.
 */
package com.calderio.balalaper.widget.widgets.gallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PaintDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.calderio.balalaper.widget.image.WidgetImageLoader
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.calderio.balalaper.widget.widgets.data.GalleryItem
import com.calderio.balalaper.widget.widgets.gallery.data.GalleryConfig
import com.wk.theme.R

import unnamed.BitmapLoader
import unnamed.BitmapRenderer
import unnamed.JsonHelper
import unnamed.SingletonFactory
import unnamed.ViewInflater
import unnamed.ViewRequest
import unnamed.WidgetCallback

open class SmallGalleryType4Holder(context: Context, tag: String?) : WidgetViewHolder(context, tag) {
    val cornerRadius: Int
    open var items: List<GalleryItem> = ArrayList()

    init {
        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)
    }

    open val itemHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_height)

    open val itemWidth: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)

    open val layoutRes: Int
        get() = R.layout.cf_wallpaper_gallery_small_type4

    /**
     * Returns without calling onBound when the JSON does not parse, so that update produces no
     * RemoteViews.
     */
    private fun bindData(configJson: String?, rootView: View, onBound: SingletonFactory<Any?>) {
        val config = JsonHelper.fromTrimmedJsonToClass(
            configJson, GalleryConfig::class.java
        )
        // An unparseable config returns before onBound runs, so the callback is never invoked for this
        // update.
        if (config == null) return

        // Stored on the instance because bindItems, run later in the load callback, reads items
        // rather than the config.
        items = config.galleryItems

        val imageLoaders: MutableList<WidgetImageLoader> = ArrayList()

        // The fixed images are queued before the item loaders, so the item loaders always come
        // after them in the list.
        imageLoaders.add(
            WidgetImageLoader(
                config.backgroundImage,
                itemHeight,
                itemWidth,
                cornerRadius, true
            )
        )
        imageLoaders.add(
            WidgetImageLoader(
                config.foregroundImage,
                itemHeight,
                itemWidth,
                cornerRadius, true
            )
        )

        imageLoaders.add(
            WidgetImageLoader(
                config.borderImage,
                itemHeight,
                itemWidth
            )
        )

        addItemLoaders(imageLoaders, items)

        // The views are bound in this order once all bitmaps are loaded, and then onBound renders the
        // root view.
        BitmapLoader.loadBitmaps(context, imageLoaders) { imageBitmapMap: Map<String, Bitmap?> ->
            bindBackground(rootView, config, imageBitmapMap)
            bindBorder(rootView, imageBitmapMap, config)
            bindItems(rootView, imageBitmapMap)
            onBound.invoke()
        }
    }

    /**
     * Adds one loader per item, and each one is given itemHeight / 2 in place of itemHeight. An
     * empty list adds nothing.
     */
    open fun addItemLoaders(
        imageLoaders: MutableList<WidgetImageLoader>,
        items: List<GalleryItem>
    ) {
        for (item in items) {
            imageLoaders.add(
                WidgetImageLoader(
                    item.imageUrl,
                    itemHeight / 2,
                    itemWidth,
                    cornerRadius, true
                )
            )
        }
    }

    /**
     * Only the first two items are bound, to the left and right views. With a single item the
     * right view keeps whatever the layout gave it, and any further items are loaded but never
     * shown.
     */
    open fun bindItems(rootView: View, imageBitmapMap: Map<String, Bitmap?>) {
        if (!items.isEmpty()) {
            val ivLeft = rootView.findViewById<ImageView>(R.id.imageViewLeft)
            if (ivLeft != null) {
                val bitmap = imageBitmapMap[items[0].imageUrl]
                ivLeft.setImageBitmap(bitmap)
            }
        }

        if (items.size > 1) {
            val ivRight = rootView.findViewById<ImageView>(R.id.imageViewRight)
            if (ivRight != null) {
                val bitmap = imageBitmapMap[items[1].imageUrl]
                ivRight.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Shows the background image when its key is non-empty. Otherwise it shows a solid color
     * rounded to cornerRadius, and each branch clears what the other would set.
     */
    open fun bindBackground(
        rootView: View,
        config: GalleryConfig,
        imageBitmapMap: Map<String, Bitmap?>
    ) {
        val ivBg = rootView.findViewById<ImageView>(R.id.iv_bg)

        if (ivBg == null) return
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
     * If the border key has no loaded bitmap, the lookup yields null and the frame is cleared.
     */
    fun bindBorder(
        rootView: View,
        imageBitmapMap: Map<String, Bitmap?>,
        config: GalleryConfig
    ) {
        val ivFrame = rootView.findViewById<ImageView>(R.id.iv_frame)
        if (ivFrame == null) {
            return
        }

        ivFrame.setImageBitmap(imageBitmapMap[config.borderImage])
    }

    /**
     * The layout is inflated fresh for every request and rendered at the small widget size.
     */
    override fun requestWidgetData(
        configJson: String?,
        callback: WidgetCallback<Int, Long, RemoteViews>
    ) {
        val rootView = ViewInflater.inflate(context, ViewRequest(layoutRes))
        bindData(configJson, rootView) {
            val rv = RemoteViews(
                context.packageName,
                R.layout.cf_wallpaper_common_widget_bitmap_container
            )
            val widgetBitmap =
                BitmapRenderer.renderBitmap(itemHeight, itemWidth, rootView, cornerRadius)
            rv.setImageViewBitmap(R.id.iv_widget, widgetBitmap)
            // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day, passed as the callback's second
            // value.
            callback.invoke(R.id.widget_root, 24 * 60 * 60 * 1000L, rv)
        }
    }
}
