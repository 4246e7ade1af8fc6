package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.attack.TreasureChestItem;
import com.prirevik.greedforglory.attack.TreasureChestItemListener;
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
 * The treasure chest card was pressed: the BUY_TREASURE_CHEST action pays the chest's diamond price
 * (TreasureChestRewards.getChestCostPercent, spent as the amount, as for the chest bought in
 * OpenTreasureScreen) and goes to the server at once, which holds the chest's prizes. Too few
 * diamonds is reported and undone.
 */
class ChestPurchaseListener implements TreasureChestItemListener {
    final BuildingPopup owner;

    ChestPurchaseListener(BuildingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onChestSelected(TreasureChestItem item) {
        Player player = this.owner.cityBuilder.getPlayerData();
        try {
            ActionManager.beginAction(ActionType.BUY_TREASURE_CHEST, player.getId(), null, null);
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, TreasureChestRewards.getChestCostPercent(player), "buy treasure chest");
            ActionManager.endAction();
        } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
        ActionManager.flushPending();
    }
}
