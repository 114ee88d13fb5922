package com.calderio.balalaper.widget.widgets.data

/** One image of a gallery widget. */
data class GalleryItem(val imageUrl: String = "")
