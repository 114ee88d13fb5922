/*
 * Keeps one Handler on the main looper, so posted actions run on the main thread in post order,
 * and delayed ones after delayMillis.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/** Posts work to the main thread. */
object MainThreadHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun post(action: Runnable) {
        handler.post(action)
    }

    fun postDelayed(action: Runnable, delayMillis: Long) {
        handler.postDelayed(action, delayMillis)
    }
}
