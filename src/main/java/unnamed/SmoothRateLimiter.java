/*
 * Computes permit reservations for a rate limiter whose base class supplies the clock. Each
 * reservation returns when it may start and moves nextFreeTicketMicros forward by its own cost, so
 * the wait falls on the following caller. resync turns idle time into stored permits and must run
 * before any rate change or reservation. Subclasses decide the cap on stored permits, what taking
 * them costs and how fast they refill.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Hands out permits at a stable rate. Unused time is saved as stored permits, up to maxPermits;
 * taking stored permits costs storedPermitsToWaitTime instead of the stable interval.
 */
public abstract class SmoothRateLimiter extends RateLimiter {
    /**
     * Shared with subclasses: permits are fractional, and stableIntervalMicros is the microseconds
     * per permit at the set rate.
     */
    double storedPermits;
    double maxPermits;
    double stableIntervalMicros;
    private long nextFreeTicketMicros;

    SmoothRateLimiter(SleepingStopwatch stopwatch) {
        super(stopwatch);
    }

    abstract void doSetRate(double permitsPerSecond, double stableIntervalMicros);

    abstract long storedPermitsToWaitTime(double storedPermits, double permitsToTake);

    abstract double coolDownIntervalMicros();

    private void resync(long nowMicros) {
        if (nowMicros > nextFreeTicketMicros) {
            // One permit is stored per cool-down interval of idle time; e.g. at 500000 µs per
            // permit, 1.5 s idle adds 3 before the cap applies.
            double newPermits = (nowMicros - nextFreeTicketMicros) / coolDownIntervalMicros();
            storedPermits = Math.min(maxPermits, storedPermits + newPermits);
            nextFreeTicketMicros = nowMicros;
        }
    }

    @Override
    public final void doSetRate(double permitsPerSecond, long nowMicros) {
        // resync runs first, so permits earned so far accrue at the old rate before the interval
        // changes.
        resync(nowMicros);
        // For example, 5 permits per second gives 200000 µs per permit.
        double stableIntervalMicros = TimeUnit.SECONDS.toMicros(1L) / permitsPerSecond;
        this.stableIntervalMicros = stableIntervalMicros;
        doSetRate(permitsPerSecond, stableIntervalMicros);
    }

    @Override
    public final double getStableRateInternal() {
        return TimeUnit.SECONDS.toMicros(1L) / stableIntervalMicros;
    }

    @Override
    public final long getNextFreeTicks(long nowMicros) {
        // The argument is ignored; with no resync, the value returned may be in the past.
        return nextFreeTicketMicros;
    }

    @Override
    public final long reserveEarliestAvailable(int requiredPermits, long nowMicros) {
        resync(nowMicros);
        // The caller starts at the old free time, not after its own cost. For example, at 2
        // permits per second with 1 stored, asking for 3 spends the stored one plus 2 fresh. In
        // SmoothBursty that moves the next free time 1 s on, while this caller starts now if no
        // earlier debt is pending.
        long reservedAt = nextFreeTicketMicros;
        double storedToSpend = Math.min(requiredPermits, storedPermits);
        double freshPermits = requiredPermits - storedToSpend;
        long waitMicros = storedPermitsToWaitTime(storedPermits, storedToSpend)
                + (long) (freshPermits * stableIntervalMicros);
        long next = nextFreeTicketMicros + waitMicros;
        // Saturates instead of overflowing for a huge wait.
        nextFreeTicketMicros = next < nextFreeTicketMicros ? Long.MAX_VALUE : next;
        storedPermits -= storedToSpend;
        return reservedAt;
    }

    /** Saves up to maxBurstSeconds of unused permits, which are then free to take. */
    static final class SmoothBursty extends SmoothRateLimiter {
        private final double maxBurstSeconds;

        SmoothBursty(SleepingStopwatch stopwatch, double maxBurstSeconds) {
            super(stopwatch);
            this.maxBurstSeconds = maxBurstSeconds;
        }

        @Override
        void doSetRate(double permitsPerSecond, double stableIntervalMicros) {
            double oldMaxPermits = maxPermits;
            maxPermits = maxBurstSeconds * permitsPerSecond;
            // Stored permits keep their share of the cap when the rate changes, e.g. 1 of 2
            // becomes 2 of 4; on the first rate set the cap was 0, so the store starts empty.
            storedPermits = oldMaxPermits == 0.0 ? 0.0 : storedPermits * maxPermits / oldMaxPermits;
        }

        @Override
        long storedPermitsToWaitTime(double storedPermits, double permitsToTake) {
            // Stored permits are free here, so only fresh permits add wait.
            return 0L;
        }

        @Override
        double coolDownIntervalMicros() {
            return stableIntervalMicros;
        }
    }

    /**
     * Starts cold, with every permit stored: stored permits above the threshold cost up to
     * coldFactor times the stable interval, falling linearly to the stable interval at it.
     */
    static final class SmoothWarmingUp extends SmoothRateLimiter {
        private final long warmupPeriodMicros;
        private final double coldFactor;
        private double slope;
        private double thresholdPermits;

        SmoothWarmingUp(SleepingStopwatch stopwatch, long warmupPeriod, TimeUnit timeUnit, double coldFactor) {
            super(stopwatch);
            this.warmupPeriodMicros = timeUnit.toMicros(warmupPeriod);
            this.coldFactor = coldFactor;
        }

        @Override
        void doSetRate(double permitsPerSecond, double stableIntervalMicros) {
            double oldMaxPermits = maxPermits;
            double coldIntervalMicros = stableIntervalMicros * coldFactor;
            // For example, a 2 s warm-up at 1 permit per second with coldFactor 3 gives threshold
            // 1, max 2 and a slope of 2000000 µs per permit. Climbing from the threshold to max
            // then costs exactly the warm-up period.
            thresholdPermits = 0.5 * warmupPeriodMicros / stableIntervalMicros;
            maxPermits = thresholdPermits + 2.0 * warmupPeriodMicros / (stableIntervalMicros + coldIntervalMicros);
            slope = (coldIntervalMicros - stableIntervalMicros) / (maxPermits - thresholdPermits);
            // Unlike SmoothBursty, the first rate set fills the store to the cap, so the limiter
            // starts cold.
            storedPermits = oldMaxPermits == 0.0 ? maxPermits : storedPermits * maxPermits / oldMaxPermits;
        }

        @Override
        long storedPermitsToWaitTime(double storedPermits, double permitsToTake) {
            double aboveThreshold = storedPermits - thresholdPermits;
            long micros = 0;
            if (aboveThreshold > 0.0) {
                double taken = Math.min(aboveThreshold, permitsToTake);
                // The cost above the threshold is the area of a trapezoid under the interval line;
                // in the example, taking 1 of 2 stored costs 1 × (3000000 + 1000000) / 2 = 2000000
                // µs.
                double length = permitsToTime(aboveThreshold) + permitsToTime(aboveThreshold - taken);
                micros = (long) (taken * length / 2.0);
                permitsToTake -= taken;
            }
            // Stored permits below the threshold, and any permits left after the slope, cost the
            // stable interval each.
            return micros + (long) (stableIntervalMicros * permitsToTake);
        }

        private double permitsToTime(double permits) {
            return stableIntervalMicros + permits * slope;
        }

        @Override
        double coolDownIntervalMicros() {
            // Refilling from empty to maxPermits takes one warm-up period; in the example, 2 s
            // over 2 permits is 1000000 µs each.
            return warmupPeriodMicros / maxPermits;
        }
    }
}
