/*
 * Measures against elapsedRealtime, so changes to the wall clock do not move the deadline. For
 * example, a 3000 ms timeout updated with 1.5 extra seconds ends 4500 ms after that update.
 */
package unnamed;

import android.os.SystemClock;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

/** The time a slot's load may take; each update starts it again. */
public class AdTimer {
    private final long timeoutMillis;
    private long deadline;
    private int loaderCount;

    public AdTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.deadline = SystemClock.elapsedRealtime() + timeoutMillis;
    }

    public void onLoaderAdded(AdLoader loader) {
        // Only counts loaders; the loader itself is not kept.
        loaderCount++;
    }

    public int getLoaderCount() {
        return loaderCount;
    }

    public void update(int loadMode, double extraSeconds) {
        deadline = SystemClock.elapsedRealtime() + timeoutMillis + (long) (extraSeconds * 1000);
    }

    public boolean isFinished() {
        return SystemClock.elapsedRealtime() >= deadline;
    }
}
