/*
 * Handles the answer to the skirmish cooldown popup. On confirm it spends the current diamond
 * cost, if above 0, and starts the battle with that cost. The dialog is dismissed whether the
 * player confirmed or not.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.game.barracks.CooldownCost;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.ResourceType;

class SkirmishConfirmListener implements ResultCallback {
    final BattleLogWindow window;
    final AttackRecord entry;
    final ConfirmDialog popup;

    SkirmishConfirmListener(BattleLogWindow battleLogWindow, AttackRecord attackRecord, ConfirmDialog dialog) {
        this.window = battleLogWindow;
        this.entry = attackRecord;
        this.popup = dialog;
    }

    @Override
    public void onResult(boolean confirm) {
        if (confirm) {
            try {
                // The cost is read at the moment of confirming, from the same calculation the
                // popup shows each frame.
                int gemCost = CooldownCost.getCooldownGemCost(this.window.game.getPlayerData());
                if (gemCost > 0) {
                    ResourceSpender.spendResource(this.window.game.getPlayerData(), ResourceType.DIAMONDS, gemCost, new String[]{"skirmish skip time"});
                }

                this.window.startBattle(this.entry, gemCost);
            } catch (GameException e) {
                EventBus.sendNow(new OwnerEvent(e));
            }
        }

        if (this.popup instanceof ConfirmDialog) {
            this.popup.dismiss();
        }

    }
}
