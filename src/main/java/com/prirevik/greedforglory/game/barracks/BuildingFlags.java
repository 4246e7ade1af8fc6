package com.prirevik.greedforglory.game.barracks;

/**
 * Process-wide flags. {@code enabled} is never changed here;
 * {@code finished} is set once by {@link #markFinished()}.
 */
public class BuildingFlags {

    private static boolean enabled = false;
    private static boolean finished = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFinished() {
        return finished;
    }

    public static void markFinished() {
        // This is one-way: nothing here sets finished back to false.
        finished = true;
    }
}
