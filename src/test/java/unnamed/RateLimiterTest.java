/*
 * Checks the rate limiter against a controllable clock: a bursty limiter's spacing and its saved
 * idle time, a warming-up limiter's slow start, and a limiter on the system clock. The fake
 * stopwatch moves only when the limiter sleeps or the test advances it, so every wait is exact. A
 * last test measures stopwatch phases under Robolectric's simulated time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    /** A clock that moves only when the limiter sleeps or the test says so. */
    private static final class FakeStopwatch extends RateLimiter.SleepingStopwatch {
        long micros;

        /**
         * Sleeping only adds to the clock, so the limiter's waits move time forward without a real
         * delay.
         */
        @Override public void sleepMicrosUninterruptibly(long sleep) { micros += sleep; }

        @Override public long readMicros() { return micros; }
    }

    @Test
    public void burstyLimiterSpacesPermitsAndSavesIdleTime() {
        FakeStopwatch clock = new FakeStopwatch();
        RateLimiter limiter = RateLimiter.create(5.0, clock);
        assertEquals(0.0, limiter.acquireOne(), 1e-9);
        assertEquals(0.2, limiter.acquireOne(), 1e-9);
        // At 5 permits a second, each permit costs 0.2 s, paid by the next caller: the first waits
        // 0 and the second 0.2, and acquiring 2 at 0.2 s also waits 0.2 while moving the next free
        // time to 0.8 s, so the try at 0.4 s fails.
        assertEquals(0.2, limiter.acquire(2), 1e-9);
        assertFalse(limiter.tryAcquireOne());
        clock.micros += TimeUnit.SECONDS.toMicros(10);
        // one second of permits is saved up, then the stable rate applies again
        for (int i = 0; i < 5; i++) {
            assertEquals(0.0, limiter.acquireOne(), 1e-9);
        }
        // After the five saved permits the limiter's time equals now, so this one passes without
        // waiting but moves the next free time 0.2 s ahead.
        assertTrue(limiter.tryAcquireOne());
        assertEquals(0.2, limiter.acquireOne(), 1e-9);
        assertEquals(5.0, limiter.getStableRate(), 1e-9);
        // Zero permits and a zero rate are both rejected.
        assertThrows(IllegalArgumentException.class, () -> limiter.acquire(0));
        assertThrows(IllegalArgumentException.class, () -> limiter.setRate(0));
    }

    @Test
    public void warmingUpLimiterStartsSlowAndReachesItsRate() {
        FakeStopwatch clock = new FakeStopwatch();
        // A stable rate of 2 per second means 0.5 s per permit; starting cold, the second permit
        // waits longer, and after 20 more the wait has settled at 0.5.
        RateLimiter limiter = RateLimiter.createWarmingUpWithRate(2.0, 4, TimeUnit.SECONDS, 3.0, clock);
        limiter.acquireOne();
        double cold = limiter.acquireOne();
        assertTrue(cold > 0.5);
        double last = 0;
        for (int i = 0; i < 20; i++) {
            last = limiter.acquireOne();
        }
        assertEquals(0.5, last, 1e-6);
        assertThrows(IllegalArgumentException.class, () -> RateLimiter.createWarmingUp(2.0, -1, TimeUnit.SECONDS));
    }

    @Test
    public void systemTimerLimiterLetsTheFirstPermitThrough() {
        // On the system clock the first permit is free, but at one per second the next is about a
        // second away, far beyond the 10 ms allowed.
        RateLimiter limiter = RateLimiter.create(1.0);
        assertTrue(limiter.tryAcquireOne());
        assertFalse(limiter.tryAcquire(10, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stopwatchMeasuresPhases() {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.markCreated();
        stopwatch.markBegin();
        // Under Robolectric, SystemClock.sleep moves the simulated clock by exactly the given
        // time, so the phases compare exactly: begin to finished is 40, first tick to stop is 60,
        // and the whole run is 100.
        SystemClock.sleep(40);
        stopwatch.markFinished();
        stopwatch.markFirstTick();
        SystemClock.sleep(60);
        stopwatch.markStopped();
        stopwatch.markLast();
        assertEquals(40, stopwatch.getBeginDuration());
        assertEquals(60, stopwatch.getElapsed());
        assertEquals(100, stopwatch.getTotalDuration());
    }
}
