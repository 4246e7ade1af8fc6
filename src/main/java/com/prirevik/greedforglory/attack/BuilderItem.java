/*
 * Builds a shop card for one building type from the player's data and the world. The constructor
 * counts the buildings already built and asks BuildingStats for the limit and the price. It then
 * fills the BuyCard body from top to bottom: title, picture, count, hidden sale line and price. A
 * press reaches the BuilderItemListener only while the frame is enabled. setHighlighted and
 * showBuilderBonus change the card after it is built.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.AssetPaths;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.BuildingActions;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * Build shop card for one building type: its name, picture, how many are built of how many the
 * town center allows, and the build price (red when the player cannot pay it). At the limit the
 * card is greyed out and cannot be pressed. A type new at this town center level gets a "new"
 * badge.
 */
public class BuilderItem extends BuyCard {
    private final BuildingType buildingType;
    /**
     * Hidden until showBuilderBonus is called; it is created in the constructor so that its row in
     * the body already exists.
     */
    private final Label builderLabel;
    private final Skin skin;
    /**
     * Set after construction; a press that comes before a listener is set is dropped.
     */
    private BuilderItemListener listener;

    public BuilderItem(Skin skin, Skin labelSkin, CityBuilder cityBuilder, BuildingType buildingType, boolean isNew) {
        super(skin);
        this.skin = skin;
        this.buildingType = buildingType;
        Player player = cityBuilder.getPlayerData();
        World world = cityBuilder.getMainScreen().getWorld();
        int built = BuildingActions.countBuildings(buildingType, world);
        int limit = BuildingStats.getLimit(buildingType, world.getTownCenterLevel(), player);
        // Example: 3 built with a limit of 3 gives atLimit true, which picks the at-limit picture
        // and disables the frame below.
        boolean atLimit = built >= limit;

        Label title = addTitle(labelSkin, Localizer.getBuildingName(buildingType), null);
        if (isNew) {
            Label newLabel = new Label(Localizer.getGenericText("NEW"), labelSkin, "buy-card-cost");
            NewBadge badge = new NewBadge(skin, newLabel, skin.getDrawable("build/build_new"));
            Stack titleStack = new Stack();
            Table badgeTable = new Table();
            badgeTable.add(badge).expand().top().right();
            // Puts a stack into the title's cell, so the badge table lies over the title and the
            // badge sits at its top right.
            body.getCell(title).setActor(titleStack);
            titleStack.add(title);
            titleStack.add(badgeTable);
        }
        addPicture(skin.getDrawable(AssetPaths.getBuildingBuildPath(buildingType, atLimit)));
        // Example: two built of four allowed shows "2/4".
        body.add(new Label(built + "/" + limit, labelSkin, "buy-card-cost"));
        body.row();
        builderLabel = new Label(Localizer.getGenericText("BUILDER_SALE_BONUS"), labelSkin, "buy-card-cost");
        builderLabel.setColor(labelSkin.getColor("rank-green"));
        builderLabel.setVisible(false);
        body.add(builderLabel);
        body.row();
        // Builder shops get dearer with each one owned; every other type is priced at count 1.
        int cost = BuildingStats.getBuildCost(buildingType, buildingType == BuildingType.BUILDER_SHOP ? built + 1 : 1, player);
        // The price icon and the affordability check below both use the currency this type costs.
        CostLabel price = addPrice(skin, NumberFormatter.format(cost), getCurrencyIcon(skin, BuildingStats.getCostType(buildingType)));
        // Red only when the player's stock of that currency is below the cost; an equal amount
        // counts as affordable.
        price.setColor(labelSkin.getColor(getAmount(player, BuildingStats.getCostType(buildingType)) < cost ? "cost-red" : "white"));
        if (atLimit) {
            frame.setDisabled(true);
            frame.setColor(labelSkin.getColor("silver"));
        }
        frame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The disabled check blocks presses on at-limit cards, and a missing listener
                // makes the press do nothing.
                if (listener != null && !frame.isDisabled()) {
                    listener.onBuildingSelected(BuilderItem.this);
                }
            }
        });
    }

    /**
     * Reads the player's stock of one currency; any type other than GOLD, IRON or DIAMONDS is read
     * as keys.
     */
    private static int getAmount(Player player, ResourceType type) {
        switch (type) {
        case GOLD:
            return player.getGold();
        case IRON:
            return player.getIron();
        case DIAMONDS:
            return player.getDiamonds();
        default:
            return player.getKeys();
        }
    }

    public void setListener(BuilderItemListener listener) {
        this.listener = listener;
    }

    public BuildingType getBuildingType() {
        return buildingType;
    }

    /** Marks the card the tutorial asks for by tinting its frame. */
    public void setHighlighted(boolean highlighted) {
        // White is the neutral tint, so turning the highlight off also clears the silver tint of
        // an at-limit card.
        frame.setColor(highlighted ? skin.getColor("popup-yellow") : Color.WHITE);
    }

    /** Shows that the builder sale lowers this card's price. */
    public void showBuilderBonus() {
        builderLabel.setVisible(true);
    }
}
