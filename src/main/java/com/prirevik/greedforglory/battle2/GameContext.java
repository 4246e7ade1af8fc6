/*
 * Holds a battle screen, an action log entry and a timestamp together in package-visible final
 * fields; it does nothing with them itself.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.ActionLogEntry;

public class GameContext {
    final AbstractBattleScreen screen;

    final ActionLogEntry logEntry;
    final long timestamp;

    public GameContext(AbstractBattleScreen abstractBattleScreen, ActionLogEntry actionLogEntry, long timestamp) {
        this.screen = abstractBattleScreen;
        this.logEntry = actionLogEntry;
        this.timestamp = timestamp;
    }
}
