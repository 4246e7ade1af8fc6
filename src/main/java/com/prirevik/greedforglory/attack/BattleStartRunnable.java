/*
 * Starts a revenge attack on the application thread once the server has returned a match. It first
 * clears one shield, then releases the window's busy flag and closes the window. It stores the
 * match response, resets and saves the main screen state, and pushes an attack screen carrying the
 * entry as its pending attack behind a transition.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle2.AttackScreen;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;

class BattleStartRunnable implements Runnable {
    final BattleStartListener listener;
    final FindMatchResponseMessage result;

    BattleStartRunnable(BattleStartListener startListener, FindMatchResponseMessage response) {
        this.listener = startListener;
        this.result = response;
    }

    @Override
    public void run() {
        // An entry with shield time clears the player's revenge shield time; otherwise the
        // player's main shield end time is cleared.
        if (this.listener.entry.shieldTime > 0L) {
            if (this.listener.window.game.getPlayerData().getRevengeShieldTime() != 0L) {
                this.listener.window.game.getPlayerData().setRevengeShieldTime(0L);
            }
        } else if (this.listener.window.cityBuilder.getPlayerData().getShieldEndTime() != 0L) {
            this.listener.window.cityBuilder.getPlayerData().setShieldEndTime(0L);
        }

        this.listener.window.busy = false;
        this.listener.window.close();
        ErrorPopup.clear();
        this.listener.window.game.setMatchResponse(this.result);
        // The world is read after the reset, so the attack screen gets the reset state.
        this.listener.window.game.getMainScreen().resetGameState();
        World world = this.listener.window.game.getMainScreen().getWorld();
        this.listener.window.game.getMainScreen().saveState();
        AttackScreen newAttackScreen = new AttackScreen(this.listener.window.cityBuilder, world, this.listener.window.assets, false, true);
        newAttackScreen.setPendingAttack(this.listener.entry);
        this.listener.window.game.pushScreen(new TransitionScreen(this.listener.window.game, (GameScreen) this.listener.window.game.getScreen(), newAttackScreen, true), true);
    }
}
