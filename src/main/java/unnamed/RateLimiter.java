package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Base for the limiters created below. State reads and writes happen under one lazily created
 * mutex. The abstract methods are called with that mutex held, so subclasses need no locking of
 * their own.
 */
@Beta
@GwtIncompatible
public abstract class RateLimiter {

    public abstract static class SleepingStopwatch {
        public static SleepingStopwatch createFromSystemTimer() {
            return new SleepingStopwatch() {
                // Started when the timer is built, so readMicros counts from the limiter's
                // creation, not from any wall-clock time.
                public final Stopwatch stopwatch =
                        Stopwatch.createStarted();

                @Override
                public void sleepMicrosUninterruptibly(long micros) {
                    // A zero or negative wait returns at once without calling the sleep helper.
                    if (micros > 0L) {
                        Uninterruptibles.sleepUninterruptibly(micros, TimeUnit.MICROSECONDS);
                    }
                }

                @Override
                public long readMicros() {
                    return stopwatch.elapsed(TimeUnit.MICROSECONDS);
                }
            };
        }

        /** Sleeps for the given number of microseconds. */
        public abstract void sleepMicrosUninterruptibly(long micros);

        /** Returns the current value of the stopwatch, in microseconds. */
        public abstract long readMicros();
    }

    /**
     * Creates a {@code RateLimiter} with the specified stable throughput, given as
     * "permits per second".
     *
     * @param permitsPerSecond the rate of the returned {@code RateLimiter}, measured in
     *     how many permits become available per second.
     * @throws IllegalArgumentException if {@code permitsPerSecond} is negative or zero
     */
    public static RateLimiter create(double permitsPerSecond) {
        return create(permitsPerSecond, SleepingStopwatch.createFromSystemTimer());
    }

    @VisibleForTesting
    public static RateLimiter create(double permitsPerSecond, SleepingStopwatch stopwatch) {
        // With a one-second burst allowance, unused permits build up to one second's worth. At 5
        // permits per second, at most 5 can be taken back to back after an idle spell.
        RateLimiter rateLimiter = new SmoothRateLimiter.SmoothBursty(stopwatch, 1.0 /* maxBurstSeconds */);
        rateLimiter.setRate(permitsPerSecond);
        return rateLimiter;
    }

    /**
     * Creates a {@code RateLimiter} with the specified stable throughput and a
     * <i>warmup period</i>, using a cold factor of 3.
     *
     * @param permitsPerSecond the rate of the returned {@code RateLimiter}, measured in
     *     how many permits become available per second
     * @param warmupPeriod the duration of the warmup period
     * @param unit the time unit of the warmupPeriod argument
     * @throws IllegalArgumentException if {@code permitsPerSecond} is negative or zero or
     *     {@code warmupPeriod} is negative
     */
    public static RateLimiter createWarmingUp(
            double permitsPerSecond, long warmupPeriod, TimeUnit unit) {
        // Only the period is checked here. The rate is validated by setRate after construction.
        Preconditions.checkArgument(
                warmupPeriod >= 0L,
                "warmupPeriod must not be negative: %s",
                warmupPeriod);
        return createWarmingUpWithRate(
                permitsPerSecond, warmupPeriod, unit, 3.0, SleepingStopwatch.createFromSystemTimer());
    }

    @VisibleForTesting
    public static RateLimiter createWarmingUpWithRate(
            double permitsPerSecond,
            long warmupPeriod,
            TimeUnit unit,
            double coldFactor,
            SleepingStopwatch stopwatch) {
        RateLimiter rateLimiter = new SmoothRateLimiter.SmoothWarmingUp(stopwatch, warmupPeriod, unit, coldFactor);
        rateLimiter.setRate(permitsPerSecond);
        return rateLimiter;
    }

    /**
     * The underlying timer; used both to measure elapsed time and sleep as necessary.
     */
    private final SleepingStopwatch stopwatch;

    // Lock object, created lazily.
    private volatile Object mutex;

    public RateLimiter(SleepingStopwatch stopwatch) {
        this.stopwatch = Preconditions.checkNotNull(stopwatch);
    }

    /**
     * Double-checked locking. The field must stay volatile so that another thread never sees the
     * lock before it is fully published. The local copy also saves a second volatile read.
     */
    private Object getMutex() {
        Object lockObject = mutex;
        if (lockObject == null) {
            synchronized (this) {
                lockObject = mutex;
                if (lockObject == null) {
                    mutex = lockObject = new Object();
                }
            }
        }
        return lockObject;
    }

    public final void setRate(double permitsPerSecond) {
        Preconditions.checkArgument(
                permitsPerSecond > 0.0 && !Double.isNaN(permitsPerSecond),
                "rate must be positive");
        // The clock is read inside the lock, so the time passed to doSetRate matches the state it
        // updates.
        synchronized (getMutex()) {
            doSetRate(permitsPerSecond, stopwatch.readMicros());
        }
    }

    public abstract void doSetRate(double permitsPerSecond, long nowMicros);

    public final double getStableRate() {
        synchronized (getMutex()) {
            return getStableRateInternal();
        }
    }

    public abstract double getStableRateInternal();

    @CanIgnoreReturnValue
    public double acquireOne() { return acquire(1); }

    @CanIgnoreReturnValue
    public double acquire(int permits) {
        // The sleep happens outside the lock, so other threads can reserve while this one waits.
        long microsToWait = reserve(permits);
        stopwatch.sleepMicrosUninterruptibly(microsToWait);
        // Converts the wait to seconds. For example, 250,000 micros gives 0.25.
        return 1.0 * microsToWait / TimeUnit.SECONDS.toMicros(1L);
    }

    public final long reserve(int permits) {
        checkPermits(permits);
        synchronized (getMutex()) {
            return getWaitMicros(permits, stopwatch.readMicros());
        }
    }

    public final long getWaitMicros(int permits, long nowMicros) {
        // Clamped at zero. A reservation that is already due means no wait.
        return Math.max(
                reserveEarliestAvailable(
                        permits,
                        nowMicros)
                        - nowMicros,
                0);
    }

    /**
     * Reserves the given number of permits from this {@code RateLimiter}, returning
     * the time in microseconds at which the reservation can be consumed.
     */
    public abstract long reserveEarliestAvailable(int permits, long nowMicros);

    public boolean tryAcquireOne() {
        return tryAcquire(1, 0L, TimeUnit.MICROSECONDS);
    }

    public boolean tryAcquire(long timeout, TimeUnit unit) {
        return tryAcquire(1, timeout, unit);
    }

    public boolean tryAcquireNow(int permits) {
        return tryAcquire(permits, 0L, TimeUnit.MICROSECONDS);
    }

    public boolean tryAcquire(int permits, long timeout, TimeUnit unit) {
        // A negative timeout counts as zero, which means succeed only if a permit is free now.
        long timeoutMicros = Math.max(unit.toMicros(timeout), 0);
        checkPermits(permits);
        long microsToWait;
        synchronized (getMutex()) {
            long nowMicros = stopwatch.readMicros();
            // The test runs before anything is reserved, so a false result leaves the limiter's
            // state untouched.
            if (!isNextFreeWithin(nowMicros, timeoutMicros)) {
                return false;
            } else {
                microsToWait = getWaitMicros(permits, nowMicros);
            }
        }
        stopwatch.sleepMicrosUninterruptibly(microsToWait);
        return true;
    }

    private static void checkPermits(int permits) {
        Preconditions.checkArgument(permits > 0, "Requested permits (%s) must be positive", permits);
    }

    private boolean isNextFreeWithin(long nowMicros, long timeoutMicros) {
        // For example, with next free at 1,500,000, now at 1,000,000 and a timeout of 600,000:
        // 900,000 <= 1,000,000, so the caller may wait.
        return getNextFreeTicks(nowMicros) - timeoutMicros <= nowMicros;
    }
    /** Returns the earliest time that permits are available. */
    public abstract long getNextFreeTicks(long nowMicros);

    @Override
    public String toString() {
        // Takes the mutex through getStableRate, so this can block while another thread holds it.
        return String.format(Locale.ROOT, "RateLimiter[stableRate=%3.1fqps]", getStableRate());
    }
}
