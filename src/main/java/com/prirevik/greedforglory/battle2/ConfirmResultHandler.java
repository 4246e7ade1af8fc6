/*
 * Handles a yes/no result for the attack screen. True builds a new upgrade scheduler from the
 * screen's battle, player data, user, start coordinates and difficulty, and then launches the
 * battle. False dismisses the popup.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;

class ConfirmResultHandler implements ResultCallback {
    final AttackScreen screen;
    
    ConfirmResultHandler(AttackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onResult(boolean returnValue) {
        if(returnValue) {
            screen.scheduler = com.prirevik.greedforglory.game.barracks.UpgradeScheduler.create(screen.battle,
            screen.cityBuilder.getPlayerData(), screen.user, true, false, screen.startX, screen.startY,
            screen.difficulty);
            screen.launchBattle(true);
        } else {
            screen.popup.dismiss();
        }
    }
}
