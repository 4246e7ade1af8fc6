/*
 * Builds a shop card for one shield action and reports presses to a ShieldPurchaseListener. The
 * constructor decides once, from ShieldPurchase and the player's last purchase time, whether the
 * card can be bought. The card never updates itself afterwards, so a new card is needed to show a
 * cooldown ending.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.ShieldPurchase;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Player;

/**
 * Shop card selling a shield (BUY_ONE_DAY_SHIELD, BUY_TWO_DAY_SHIELD, BUY_ONE_WEEK_SHIELD) for
 * diamonds. While the shield's cooldown runs the card cannot be pressed and its price line shows
 * the time left instead.
 */
public class ShieldItem extends BuyCard {
    private final ActionType actionType;
    private ShieldPurchaseListener listener;

    public ShieldItem(Skin skin, Skin labelSkin, ActionType actionType, CityBuilder cityBuilder) {
        super(skin);
        this.actionType = actionType;
        Player player = cityBuilder.getPlayerData();
        addTitle(labelSkin, Localizer.getActionName(actionType), null);
        addPicture(skin.getDrawable(AssetPaths.getShopItemPath(actionType)));
        // Buyable: the price turns red when the player holds fewer diamonds than the cost, e.g. 40
        // diamonds against a cost of 50.
        if (ShieldPurchase.isShieldCooldownOver(actionType, player)) {
            int cost = ShieldPurchase.getShieldCost(actionType);
            CostLabel price = addPrice(skin, NumberFormatter.format(cost), getCurrencyIcon(skin, ResourceType.DIAMONDS));
            price.setColor(labelSkin.getColor(player.getDiamonds() < cost ? "cost-red" : "white"));
        } else {
            // The cooldown ends at the last purchase time plus the cooldown length; the label
            // shows that moment minus the current game time.
            long readyAt = player.getLastPurchaseTime(actionType) + ShieldPurchase.getShieldCooldown(actionType);
            addPrice(skin, Localizer.formatDuration(readyAt - GameClock.toGameTime(System.currentTimeMillis()), 2), null);
            frame.setDisabled(true);
        }
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The disabled check keeps a card that is still cooling down from reaching the
                // listener; with no listener set, presses are ignored.
                if (listener != null && !frame.isDisabled()) {
                    listener.onShieldSelected(ShieldItem.this);
                }
            }
        });
    }

    public void setListener(ShieldPurchaseListener listener) {
        this.listener = listener;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
