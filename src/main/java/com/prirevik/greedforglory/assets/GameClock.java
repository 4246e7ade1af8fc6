package com.prirevik.greedforglory.assets;

/**
 * Converts between game times and real times.
 * <p>
 * A game time is a real time with the total paused time removed.
 */
public class GameClock {
    
    /**
     * Total time paused, removed from real times to give game times.
     */
    private static long pausedTotal = 0;

    /**
     * Reference point from which the next pause is measured; updated by accumulatePause.
     */
    private static long pauseStart = 0;
    
    /**
     * Sets the paused total and the pause reference relative to the current time.
     * 
     * @param lastRealTime
     *            Offset from the current time used for the paused total
     * @param lastGameTime
     *            Offset from the current time used for the pause reference
     */
    public static void initialize(long lastRealTime, long lastGameTime) {
        // The paused total is set so that toGameTime(now) equals lastRealTime; for example, now
        // 10000 and lastRealTime 9000 give a pausedTotal of 1000.
        pausedTotal = System.currentTimeMillis() - lastRealTime;
        pauseStart = System.currentTimeMillis() - lastGameTime;
    }

    /**
     * Adds a pause to the paused total. If no pause reference was set, the reference becomes the
     * current time less the given offset. Otherwise the time since the previous reference is
     * carried over to pausedTotal and the reference moves to the current time less the offset.
     * 
     * @param sinceTime
     *            Offset subtracted from the current time
     */
    public static void accumulatePause(long sinceTime) {
        long realTime = System.currentTimeMillis() - sinceTime;

        // A zero reference means none was set, so the first call adds nothing to pausedTotal.
        if (pauseStart == 0) {
            pauseStart = realTime;
        }

        // For example, a reference of 5000 and a realTime of 8000 add 3000 to the paused total.
        pausedTotal += (realTime - pauseStart);
        pauseStart = realTime;
    }
    
    /**
     * Return the game time from a real time.
     */
    public static long toGameTime(long realTime) {
        // This is the inverse of toRealTime while pausedTotal stays the same; a pause between the
        // two calls shifts the result.
        return realTime - pausedTotal;
    }
    
    /**
     * Return the real time from a game time for use in timers.
     */
    public static long toRealTime(long gameTime) {
        return pausedTotal + gameTime;
    }
    
}
