/*
 * Removes the screen's current chest obstacle from the world, if that very object is still there,
 * then passes the result to the screen to show.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.OpenChestResult;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;

/**
 * The server has opened a chest: the chest opened leaves the village (a chest bought with
 * diamonds or won by the kingdom has none there) and the screen shows the prizes.
 */
class OpenChestCallback implements PrizeListener {
    final OpenTreasureScreen screen;

    OpenChestCallback(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPrize(OpenChestResult prize) {
        Obstacle chest = this.screen.getCurrentChest();
        // Matching on identity as well as on id leaves the world alone when there is no current
        // chest or when another obstacle now holds that id.
        if (chest != null && this.screen.world.getObstacleById(chest.getId()) == chest) {
            this.screen.world.removeObstacle(chest);
        }
        this.screen.applyResult(prize);
    }
}
