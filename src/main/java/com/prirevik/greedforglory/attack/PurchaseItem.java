/*
 * Builds a BuyCard for one gold or iron offer: the action type picks the resource, which in turn
 * picks the title colour and the currency icon, while the picture comes from the action's shop
 * path. The price colour is judged against the player's diamonds once, when the card is built, and
 * a press on the card's frame goes to whatever listener is set by then.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * Shop card offering an amount of gold or iron for diamonds (TEN_/HALF_/FILL_GOLD or _IRON): the
 * offer's name, its picture, the amount and the diamond price, red when the player has too few.
 */
public class PurchaseItem extends BuyCard {
    private final ActionType actionType;
    private PurchaseItemListener listener;

    public PurchaseItem(Skin skin, Skin labelSkin, ActionType actionType, CityBuilder cityBuilder, int amount, int gemCost) {
        super(skin);
        this.actionType = actionType;
        // Any action type other than the three gold ones counts as iron.
        ResourceType resource = isGold(actionType) ? ResourceType.GOLD : ResourceType.IRON;
        addTitle(labelSkin, Localizer.getActionName(actionType), labelSkin.getColor(resource == ResourceType.GOLD ? "coin-gold" : "silver"));
        addPicture(skin.getDrawable(AssetPaths.getShopItemPath(actionType)));
        CostLabel amountLabel = new CostLabel(labelSkin, LabelEffect.PB_SHADOW, NumberFormatter.format(amount));
        amountLabel.setIcon(getCurrencyIcon(skin, resource));
        body.add(amountLabel);
        body.row();
        CostLabel price = addPrice(skin, NumberFormatter.format(gemCost), getCurrencyIcon(skin, ResourceType.DIAMONDS));
        // e.g. 90 diamonds against a cost of 100 shows red and 100 shows white; later balance
        // changes don't recolour the price.
        price.setColor(labelSkin.getColor(cityBuilder.getPlayerData().getDiamonds() < gemCost ? "cost-red" : "white"));
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A press before setListener has been called is ignored.
                if (listener != null) {
                    listener.onPurchaseSelected(PurchaseItem.this);
                }
            }
        });
    }

    private static boolean isGold(ActionType type) {
        return type == ActionType.TEN_GOLD || type == ActionType.HALF_GOLD || type == ActionType.FILL_GOLD;
    }

    public void setListener(PurchaseItemListener listener) {
        this.listener = listener;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
