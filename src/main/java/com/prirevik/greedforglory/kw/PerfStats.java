/*
 * Keeps one start time per section name in a static map; end removes that time and logs the
 * elapsed microseconds.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectLongMap;

/**
 * Times named sections of a frame; each section's time is logged at debug level when it ends.
 */
public final class PerfStats {

    private static final ObjectLongMap<String> startTimes = new ObjectLongMap<>();

    private PerfStats() {
    }

    public static void begin(String section) {
        startTimes.put(section, System.nanoTime());
    }

    public static void end(String section) {
        // -1 marks a section never begun or already ended, so such an end logs nothing; a null
        // Gdx.app also skips the log.
        long start = startTimes.remove(section, -1L);
        if (start >= 0 && Gdx.app != null) {
            Gdx.app.debug("PerfStats", section + " " + (System.nanoTime() - start) / 1000L + " us");
        }
    }
}
