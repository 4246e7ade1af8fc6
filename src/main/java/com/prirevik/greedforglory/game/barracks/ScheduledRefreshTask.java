package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.utils.Timer.Task;

/**
 * Timer task that refreshes the upgrade scheduler.
 */
final class ScheduledRefreshTask extends Task {

    @Override
    public void run() {
        // This holds no state and only calls the shared refresh.
        UpgradeScheduler.refresh();
    }
}
