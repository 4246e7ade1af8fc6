/*
 * Bridges the shop's VipItemListener callback to a BuildingPopup: every selection leads to the
 * same call, which opens the owner's purchase page whichever VipItem was chosen.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.VipItem;
import com.prirevik.greedforglory.attack.VipItemListener;

/** A VIP access offer was chosen in the shop: the purchase page opens. */
class VipSelectListener implements VipItemListener {
    final BuildingPopup owner;

    VipSelectListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onVipItemSelected(VipItem item) {
        this.owner.openPurchasePage();
    }
}
