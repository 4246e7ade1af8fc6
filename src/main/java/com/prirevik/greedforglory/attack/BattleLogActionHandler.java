/*
 * Routes the three row actions of a battle log entry to the window that owns it. Spar defers to
 * the window's cooldown check. Replay closes the window, asks the server for the battle and pushes
 * a replay screen behind a transition. Revenge first screens out blocked targets, then either asks
 * the player to drop their own shield or sends the revenge request.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.ViewBattleMessage;
import com.prirevik.greedforglory.battle2.GameScreen;
import com.prirevik.greedforglory.kw.screens.ReplayScreen;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;

class BattleLogActionHandler implements RowActionListener {
    final BattleLogWindow window;

    BattleLogActionHandler(BattleLogWindow battleLogWindow) {
        this.window = battleLogWindow;
    }

    @Override
    public void onAction(RowAction action, final AttackRecord entry) {
        switch(action) {
            case SPAR:
                    this.window.tryStartBattle(entry);
                    break;

            case REPLAY:
                this.window.close();

                ViewBattleMessage msg = new ViewBattleMessage();
                msg.battleId = entry.battleId;
                this.window.cityBuilder.getNetwork().send(msg);

                // Main screen state is saved before the replay screen is pushed on top of it.
                this.window.cityBuilder.getMainScreen().saveState();
                // The replay flag is true when the entry is shared, or when it is viewable and the
                // local player was the defender; && binds before ||, so a shared entry qualifies
                // no matter who defended.
                ReplayScreen replayScreen = new ReplayScreen(this.window.cityBuilder,  entry.viewable && entry.defenderId == this.window.cityBuilder.getPlayerData().getId() || entry.shared);
                final TransitionScreen newS = new TransitionScreen(this.window.cityBuilder, (GameScreen)this.window.cityBuilder.getScreen(), replayScreen, true);
                this.window.cityBuilder.pushScreen(newS, true);
                break;


            case REVENGE:
                // Revenge is refused while the target is online or while the entry's timestamp is
                // still ahead of the current game time; when both hold, the online message is
                // shown.
                if (entry.online || entry.timestamp.getTime() > GameClock.toGameTime(System.currentTimeMillis())) {
                    ErrorPopup.showError(entry.online ? Localizer.getGenericText("REVENGE_ONLINE") : Localizer.getGenericText("REVENGE_SHIELD"), false);
                } else if (this.window.cityBuilder.getPlayerData().getShieldEndTime() > 0L && this.window.cityBuilder.getMainScreen().getWorld().getTownCenterLevel() >= 3) {
                    String confirmText = Localizer.getGenericText("ATTACK_DISABLE_SHIELD_INFO");
                    ConfirmDialog dlg = new ConfirmDialog(this.window.cityBuilder, Localizer.getGenericText("ATTACK_DISABLE_SHIELD_TITLE"), this.window.assets, "popup_info", confirmText);
                    dlg.setListener(new DisableShieldConfirmListener(this, entry, dlg));
                    dlg.show(this.window.cityBuilder.getStage());
                } else {
                    this.window.sendSkirmishRequest(entry);
                }
            default:
                break;
        }

    }
}
