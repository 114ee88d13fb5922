/*
 * Resolves each font path once and reuses the Typeface; load is synchronized because the cache is
 * a plain HashMap.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import java.io.File

/** Typefaces from the app's assets or from files, loaded once each; the default where none loads. */
object FontLoader {
    private val cache = HashMap<String, Typeface>()

    @Synchronized
    fun load(context: Context, path: String?): Typeface {
        if (path.isNullOrEmpty()) return Typeface.DEFAULT
        cache[path]?.let { return it }
        // A path naming an existing file loads from disk, and any other path loads as an asset. A
        // failed load returns the default without caching it, so it is tried again next time.
        val typeface = try {
            if (File(path).isFile) Typeface.createFromFile(path) else Typeface.createFromAsset(context.assets, path)
        } catch (e: RuntimeException) {
            return Typeface.DEFAULT
        }
        cache[path] = typeface
        return typeface
    }

    fun loadTypeface(context: Context, path: String?): Typeface = load(context, path)
}
