/*
 * Records moments of a lifecycle as SystemClock.elapsedRealtime milliseconds, one field per mark
 * method, and reports durations as differences between fixed pairs of marks. An unmarked field is
 * 0; each duration is clamped at 0, so an end marked before its start, or a start marked without
 * its end, reads as 0, but an end marked without its start returns the raw timestamp. totalTime is
 * only stored and returned, never measured.
 */
package unnamed;

import android.os.SystemClock;

public class Stopwatch {

    private long beginAt;
    private long createdAt;
    private long readyAt;
    private long prepareAt;
    private long firstTick;
    private long endedAt;
    private long lastResume;
    private long startedAt;
    private long pausedAt;
    private long flushAt;
    private long finishAt;
    private long lastAt;
    private long resumedAt;
    private long stoppedAt;
    private long drainAt;
    private long bufferAt;
    private long endAt;
    private long totalTime;
    private long startAt;

    /**
     * Prefers the flush mark and falls back to the stop mark when flush was never taken.
     */
    public long getLastTime() {
        return flushAt != 0 ? flushAt : stoppedAt;
    }


    public long getFirstTick() {
        return firstTick;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Measures from the first tick to the flush, or to the stop when that is not positive:
     * firstTick 1000 with flushAt 1500 gives 500; with flushAt 0 and stoppedAt 1800 it gives 800.
     */
    public long getElapsed() {
        long elapse = flushAt - firstTick;
        return Math.max(0, elapse <= 0 ? stoppedAt - firstTick : elapse);
    }


    public long getTotalDuration() {
        return Math.max(0, lastAt - createdAt);
    }

    public long getBeginDuration() {
        return Math.max(0, finishAt - beginAt);
    }

    public long getReadyDuration() {
        return Math.max(0, drainAt - prepareAt);
    }

    public long getFinishDuration() {
        return Math.max(0, endedAt - readyAt);
    }

    public long getPausedDuration() {
        return Math.max(0, pausedAt - startAt);
    }

    /**
     * Runs from markResumed to markResume, not the other way round.
     */
    public long getBufferDuration() {
        return Math.max(0, lastResume - resumedAt);
    }

    /**
     * Runs from markBuffered to markEnd.
     */
    public long getResumeDuration() {
        return Math.max(0, endAt - bufferAt);
    }

    public void markCreated() {
        createdAt = SystemClock.elapsedRealtime();
    }

    public void markBegin() {
        beginAt = SystemClock.elapsedRealtime();
    }

    public void markPrepared() {
        prepareAt = SystemClock.elapsedRealtime();
    }

    public void markFirstTick() {
        firstTick = SystemClock.elapsedRealtime();
    }

    public void markStopped() {
        stoppedAt = SystemClock.elapsedRealtime();
    }

    public void markResume() {
        lastResume = SystemClock.elapsedRealtime();
    }

    public void markLast() {
        lastAt = SystemClock.elapsedRealtime();
    }

    public void markPaused() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public void markReady() {
        readyAt = SystemClock.elapsedRealtime();
    }

    public void markFlushed() {
        flushAt = SystemClock.elapsedRealtime();
    }

    public void markStart() {
        startAt = SystemClock.elapsedRealtime();
    }

    public void markFinished() {
        finishAt = SystemClock.elapsedRealtime();
    }

    public void markDrained() {
        drainAt = SystemClock.elapsedRealtime();
    }

    public void markEnded() {
        endedAt = SystemClock.elapsedRealtime();
    }

    public void markResumed() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void markEnd() {
        endAt = SystemClock.elapsedRealtime();
    }

    public void markBuffered() {
        bufferAt = SystemClock.elapsedRealtime();
    }


}
