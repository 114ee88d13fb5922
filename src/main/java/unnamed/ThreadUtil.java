/*
 * Routes Runnables to two shared executors: a Handler on the main looper, and one background
 * thread that runs tasks one at a time in submission order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    /** Runs the task on a worker thread, or later on the main thread. */
    public static void post(Runnable runnable, boolean background) {
        if (background) {
            WORKER.execute(runnable);
        } else {
            // This queues the task even when the caller is already on the main thread, unlike
            // runOnMain.
            MAIN.post(runnable);
        }
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Drops only pending main-thread posts of this same Runnable instance; tasks already given
        // to the worker are not affected.
        MAIN.removeCallbacks(runnable);
    }
}
