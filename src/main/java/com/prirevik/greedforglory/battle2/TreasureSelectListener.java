/*
 * Shop callback that ignores which treasure item was picked and always has the owning popup open
 * its purchase page.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.TreasureItem;
import com.prirevik.greedforglory.attack.TreasureItemListener;

/** A diamond pack was chosen in the shop: the purchase page opens. */
class TreasureSelectListener implements TreasureItemListener {
    final BuildingPopup owner;

    TreasureSelectListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onTreasureSelected(TreasureItem item) {
        this.owner.openPurchasePage();
    }
}
