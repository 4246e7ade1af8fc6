/*
 * Shop callback: when a shield item is chosen, it buys that item's action type with the player's
 * data and then has the owning popup rebuild its shield items.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ShieldItem;
import com.prirevik.greedforglory.attack.ShieldPurchaseListener;
import com.prirevik.greedforglory.game.barracks.ShieldPurchase;

/** A shield was chosen in the shop: it is bought, and the shield cards show their new cooldowns. */
class ShieldSelectListener implements ShieldPurchaseListener {
    final BuildingPopup owner;

    ShieldSelectListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onShieldSelected(ShieldItem item) {
        ShieldPurchase.buyShield(item.getActionType(), this.owner.cityBuilder.getPlayerData());
        // Runs after the purchase, so the rebuilt items read the updated player state.
        this.owner.resetShieldItems();
    }
}
