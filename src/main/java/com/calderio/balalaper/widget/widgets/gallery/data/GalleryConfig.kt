package com.calderio.balalaper.widget.widgets.gallery.data

import com.calderio.balalaper.widget.widgets.data.GalleryItem
import unnamed.ColorParser

/** A gallery widget's settings, as its config JSON gives them. */
data class GalleryConfig(
    val galleryItems: List<GalleryItem> = emptyList(),
    val imageKeys: List<String> = emptyList(),
    val backgroundImage: String = "",
    val foregroundImage: String = "",
    val borderImage: String = "",
    val backgroundColor: String = "",
    val textColor: String = "",
    val fontFamilyPath: String = "",
    val fontScale: Double = 0.0,
    val text: String = "",
    val offsetX: Double = 0.0,
    val offsetY: Double = 0.0,
    val refreshSeconds: Long = 0,
) {
    val bgColor: Int get() = ColorParser.INSTANCE.parseColor(backgroundColor, -1)

    val fontColor: Int get() = ColorParser.INSTANCE.parseColor(textColor, -1)
}
