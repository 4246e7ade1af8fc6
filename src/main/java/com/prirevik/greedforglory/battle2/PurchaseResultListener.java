package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.ResultCallback;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.TreasureChestRewards;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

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
        Player player = this.screen.cityBuilder.getPlayerData();
        try {
            ActionManager.beginAction(ActionType.BUY_TREASURE_CHEST, player.getId(), null, null);
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, TreasureChestRewards.getChestCostPercent(player), "buy treasure chest");
            ActionManager.endAction();
        } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
            return;
        }
        OpenTreasureScreen.sendOpenRequest(0L, this.screen.world, false, true, false, this.screen.callback);
    }
}
