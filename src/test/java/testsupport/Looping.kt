/*
 * Polls a condition while moving the main looper forward, for tests whose results come back on
 * another thread.
 */
package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper a step of time at a time (the server answers on its own thread) until the condition holds or the tries run out. */
fun waitFor(stepMillis: Long = 20, tries: Int = 300, condition: () -> Boolean): Boolean {
    for (i in 0 until tries) {
        if (condition()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        // idleFor only moves the looper's clock, so a real sleep gives the server thread time to
        // post its answer.
        Thread.sleep(10)
    }
    // A last check after the loop counts a condition met during the final step; with tries of 0,
    // this is the only check.
    return condition()
}
