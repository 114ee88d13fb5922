/*
 * loadBitmaps runs the loaders one after another on a two-thread pool and posts a map from URL to
 * bitmap back to the main thread. WidgetImageLoadManager wraps it and drops the URLs whose bitmap
 * came back null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.calderio.balalaper.widget.image.WidgetImageLoader
import java.util.concurrent.Executors

/** Loads a batch of widget images off the main thread and hands them back on it, by URL. */
object BitmapLoader {
    private val executor = Executors.newFixedThreadPool(2)

    fun loadBitmaps(context: Context, loaders: List<WidgetImageLoader>, callback: (Map<String, Bitmap?>) -> Unit) {
        // The application context is used when there is one, so the background task does not hold
        // an activity.
        val app = context.applicationContext ?: context
        executor.execute {
            val bitmaps = HashMap<String, Bitmap?>()
            for (loader in loaders) {
                val url = loader.url ?: continue
                // Empty URLs are skipped, and a URL that already has a bitmap is not loaded again,
                // while one that loaded null is retried by a later loader with the same URL.
                if (url.isNotEmpty() && bitmaps[url] == null) bitmaps[url] = loader.load(app)
            }
            MainThreadHandler.post { callback(bitmaps) }
        }
    }
}

object WidgetImageLoadManager {
    fun loadImages(context: Context, loaders: List<WidgetImageLoader>, callback: BitmapLoadCallback) =
        BitmapLoader.loadBitmaps(context, loaders) { bitmaps ->
            val loaded = HashMap<String, Bitmap>()
            for ((url, bitmap) in bitmaps) if (bitmap != null) loaded[url] = bitmap
            callback(loaded)
        }
}
