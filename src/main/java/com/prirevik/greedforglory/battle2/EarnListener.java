/*
 * Forwards the earn-diamonds card's press to the owning BuildingPopup, which opens its purchase
 * page.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.EarnDiamondsListener;

/** The earn-diamonds card was pressed: the purchase page (with the offers) opens. */
class EarnListener implements EarnDiamondsListener {
    final BuildingPopup owner;

    EarnListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onEarnDiamondsClicked() {
        this.owner.openPurchasePage();
    }
}
