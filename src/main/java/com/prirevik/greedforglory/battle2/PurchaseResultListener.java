/*
 * Handles the answer to the chest purchase. The dialog is always dismissed first, and an open
 * request is sent only after a yes whose purchase succeeds.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;

/**
 * The answer to buying another chest: yes pays the chest's diamond price (the BUY_TREASURE_CHEST
 * action) and asks the server to open a bought chest; too few diamonds is reported and undone.
 * Either answer closes the question.
 */
class PurchaseResultListener implements ResultCallback {
    final OpenTreasureScreen screen;

    PurchaseResultListener(OpenTreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean confirmed) {
        this.screen.purchaseDialog.dismiss();
        if (!confirmed) {
            return;
        }
        // When buyChest returns false the method stops here, so no open request is sent for an
        // unpaid chest.
        if (!OpenTreasureScreen.buyChest(this.screen.cityBuilder.getPlayerData())) {
            return;
        }
        // Chest id 0 is sent with a bought chest, which has no obstacle in the world. The prizes
        // reach the screen's callback.
        OpenTreasureScreen.sendOpenRequest(0L, this.screen.world, false, true, false, this.screen.callback);
    }
}
