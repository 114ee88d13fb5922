/*
 * Function-type aliases for widget results; WidgetLoadCallback fixes them to an Int view id, a
 * Long interval in ms and nullable RemoteViews.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.RemoteViews

/** A holder's result: the root view id, the refresh interval in ms and the rendered views. */
typealias WidgetCallback<I, T, V> = (I, T, V?) -> Unit

typealias WidgetLoadCallback = (Int, Long, RemoteViews?) -> Unit

/** Told the loaded bitmaps by URL; failed images are left out. */
typealias BitmapLoadCallback = (Map<String, Bitmap>) -> Unit
