/*
 * Opens a bought chest from a building popup's chest card. The chest screen is pushed first, so
 * its world and callback exist when the open request is sent on its behalf.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.TreasureChestItem;
import com.prirevik.greedforglory.attack.TreasureChestItemListener;

/**
 * The treasure chest card was pressed: the BUY_TREASURE_CHEST action pays the chest's diamond price
 * (TreasureChestRewards.getChestCostPercent, spent as the amount, as for the chest bought in
 * OpenTreasureScreen), then the treasure screen asks the server to open it and shows the prize. Too
 * few diamonds is reported and undone.
 */
class ChestPurchaseListener implements TreasureChestItemListener {
    final BuildingPopup owner;

    ChestPurchaseListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onChestSelected(TreasureChestItem item) {
        // Paid, the chest opens on the treasure screen with the prize the server picks.
        if (OpenTreasureScreen.buyChest(this.owner.cityBuilder.getPlayerData())) {
            OpenTreasureScreen screen = new OpenTreasureScreen(this.owner.cityBuilder, null, null);
            this.owner.cityBuilder.pushScreen(screen, true);
            // No chest object backs this screen, so the request names id 0 and sets the second
            // flag, not the first flag that ChestClickListener's smash path sets.
            OpenTreasureScreen.sendOpenRequest(0L, screen.world, false, true, false, screen.callback);
        }
    }
}
