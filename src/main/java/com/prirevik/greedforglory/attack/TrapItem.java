/*
 * Builds a trap shop card and reports presses to a TrapItemListener. Whether the trap is locked is
 * decided once, by comparing its required town center level with the world's. That choice picks
 * the picture, the price line and whether the frame accepts presses. A card marked isNew gets a
 * NEW badge laid over the top right corner of its title.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * Trap shop card for one trap type: its name, picture, the supply it takes and its iron price
 * (a full load of ammo at the researched level; red when the player has too little). Below the
 * trap's town center level the card is greyed out, cannot be pressed and names the level needed.
 */
public class TrapItem extends BuyCard {
    private final TrapType trapType;
    private TrapItemListener listener;

    public TrapItem(Skin skin, Skin labelSkin, CityBuilder cityBuilder, TrapType trapType, boolean isNew) {
        super(skin);
        this.trapType = trapType;
        World world = cityBuilder.getMainScreen().getWorld();
        // A trap that needs level 5 is locked in a level 4 town center; equal levels unlock it.
        boolean locked = TrapStats.getKeepLevel(trapType) > world.getTownCenterLevel();

        Label title = addTitle(labelSkin, Localizer.getTrapName(trapType), null);
        if (isNew) {
            Label newLabel = new Label(Localizer.getGenericText("NEW"), labelSkin, "buy-card-cost");
            NewBadge badge = new NewBadge(skin, newLabel, skin.getDrawable("build/build_new"));
            Stack titleStack = new Stack();
            Table badgeTable = new Table();
            badgeTable.add(badge).expand().top().right();
            // The title's cell now holds a stack; the title goes in first and the badge table
            // last, so the badge is drawn over the title.
            body.getCell(title).setActor(titleStack);
            titleStack.add(title);
            titleStack.add(badgeTable);
        }
        // The picture path depends on the lock state, so a locked trap gets its own picture.
        addPicture(skin.getDrawable(AssetPaths.getTrapBuildPath(trapType, locked)));
        Table supplyRow = new Table();
        supplyRow.add(new Image(skin.getDrawable("build/icon_supply"))).size(UiScale.scale(24f)).padRight(UiScale.scale(5f));
        supplyRow.add(new Label(Integer.toString(TrapStats.getSupply(trapType)), labelSkin, "buy-card-cost"));
        // The supply row comes after the picture and before the price in the card body.
        body.add(supplyRow);
        body.row();
        if (locked) {
            addPrice(skin, Localizer.formatText("TOWN_CENTER_LEVEL_REQ", TrapStats.getKeepLevel(trapType)), null).setColor(labelSkin.getColor("cost-red"));
            frame.setDisabled(true);
            frame.setColor(labelSkin.getColor("silver"));
        } else {
            // Ammo of 4 and a refresh cost of 50 at the trap's level give 200 iron; the price is
            // red when the player holds less.
            int cost = TrapStats.getAmmo(trapType) * TrapStats.getRefreshCost(trapType, world.getTrapLevel(trapType));
            CostLabel price = addPrice(skin, NumberFormatter.format(cost), getCurrencyIcon(skin, ResourceType.IRON));
            price.setColor(labelSkin.getColor(cityBuilder.getPlayerData().getIron() < cost ? "cost-red" : "white"));
        }
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A disabled frame or a missing listener drops the press, as on the shield card.
                if (listener != null && !frame.isDisabled()) {
                    listener.onTrapSelected(TrapItem.this);
                }
            }
        });
    }

    public void setListener(TrapItemListener listener) {
        this.listener = listener;
    }

    public TrapType getTrapType() {
        return trapType;
    }
}
