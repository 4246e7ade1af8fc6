/*
 * Builds the treasure chest card of the shop on top of BuyCard: a localized title, a picture
 * looked up by the given action type, and a red discount tag when the player's chest cost is below
 * full price. A press on the card's frame is forwarded to the listener set through setListener,
 * passing this card itself.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.TreasureChestRewards;

/**
 * Shop card selling a treasure chest (BUY_TREASURE_CHEST): its name and picture, and the discount
 * while the chest sale runs.
 */
public class TreasureChestItem extends BuyCard {
    /**
     * Null until setListener is called; read only at press time, so it can be set after
     * construction.
     */
    private TreasureChestItemListener listener;

    public TreasureChestItem(Skin skin, Skin labelSkin, ActionType actionType, CityBuilder cityBuilder) {
        super(skin);
        addTitle(labelSkin, Localizer.getGenericText("TREASURE_CHEST"), null);
        addPicture(skin.getDrawable(AssetPaths.getShopItemPath(actionType)));
        // Read once, here; a later change to the player's data does not update the tag.
        int costPercent = TreasureChestRewards.getChestCostPercent(cityBuilder.getPlayerData());
        // Only a cost under 100 percent gets a tag, e.g. 80 shows "-20%"; 100 or more adds no
        // price label at all.
        if (costPercent < 100) {
            addPrice(skin, "-" + (100 - costPercent) + "%", null).setColor(labelSkin.getColor("cost-red"));
        }
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With no listener set, presses are silently ignored.
                if (listener != null) {
                    listener.onChestSelected(TreasureChestItem.this);
                }
            }
        });
    }

    public void setListener(TreasureChestItemListener listener) {
        this.listener = listener;
    }
}
