/*
 * When the shop reports a chosen item, buys it through TreasureActions with the main screen's
 * world, the player data and the item's action type.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.PurchaseItem;
import com.prirevik.greedforglory.attack.PurchaseItemListener;
import com.prirevik.greedforglory.game.barracks.TreasureActions;

/** A gold or iron offer was chosen in the shop: it is bought with diamonds. */
class PurchaseSelectListener implements PurchaseItemListener {
    final BuildingPopup owner;

    PurchaseSelectListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchaseSelected(PurchaseItem item) {
        TreasureActions.buyTreasure(this.owner.cityBuilder.getMainScreen().getWorld(), this.owner.cityBuilder.getPlayerData(), item.getActionType());
    }
}
