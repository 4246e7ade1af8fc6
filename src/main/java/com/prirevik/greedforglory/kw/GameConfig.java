/*
 * Holds one shared settings object, built when the class loads, so the system property is read
 * once at that moment and never again.
 */
package com.prirevik.greedforglory.kw;

/** Settings of how the game runs, shared by the whole client. */
public class GameConfig {

    private static final GameConfig instance = new GameConfig();

    /**
     * Shortens the player's boost window from 22 hours to 1 (UpgradeTimes), for trying the
     * timers out; set from the system property "gfg.shortTimers".
     */
    public boolean shortTimers = Boolean.getBoolean("gfg.shortTimers");

    /**
     * Always returns the same object, so a change to shortTimers is seen by every caller.
     */
    public static GameConfig getInstance() {
        return instance;
    }
}
