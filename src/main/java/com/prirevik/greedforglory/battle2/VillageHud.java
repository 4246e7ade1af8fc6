/*
 * Builds the village HUD as one Table that fills its parent. The constructor puts the resource bar
 * in an expanding top-right cell and the action row in the row below, anchored to the bottom.
 * addButtons and addPanel wrap their actors in their own fill-parent tables inserted at child
 * index 0, so these are drawn beneath the bar and the action row. Resource numbers reach the
 * ResourceBar2 either all at once through refresh or one at a time through the setters.
 * showActions rebuilds the action row on every call and wires each button to the single
 * ActionListener given to the constructor.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.attack.ActionListener;
import com.prirevik.greedforglory.attack.CostButton;
import com.prirevik.greedforglory.attack.ResourceBar2;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.ActionRequest;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Selectable;

import java.util.List;

/**
 * The village screen's HUD: the resource bar (gold, iron, diamonds) at the top right, the screen's
 * buttons at the top left, a panel at the bottom left and, while something is selected, a row of
 * its actions at the bottom.
 */
public class VillageHud extends Table {
    private final AssetManager2 skin;
    private final ResourceBar2 resourceBar;
    private final Table actionRow = new Table();
    private final ActionListener actionListener;

    public VillageHud(CityBuilder cityBuilder, AssetManager2 skin, ActionListener actionListener) {
        this.skin = skin;
        this.actionListener = actionListener;
        this.resourceBar = new ResourceBar2(cityBuilder, skin, true, true, false);
        this.setFillParent(true);
        // expand() lets this cell claim all the free space, which pushes the next row down to the
        // bottom edge; top().right() then pins the bar to the top-right corner of that space.
        this.add(this.resourceBar).expand().top().right().pad(UiScale.scale(5.0f)).row();
        // In the second row the action row sits bottom-centred, 10 scaled units above the edge,
        // and stays empty until showActions fills it.
        this.add(this.actionRow).bottom().padBottom(UiScale.scale(10.0f));
    }

    /** The screen's buttons, in a column at the top left. */
    public void addButtons(Actor... buttons) {
        Table column = new Table();
        for (Actor button : buttons) {
            // There is one row per button, in argument order; fillX stretches every button to the
            // column's width, which is the width of its widest button.
            column.add(button).left().fillX().pad(UiScale.scale(3.0f)).row();
        }
        // Index 0 makes the column the HUD's first child, so it is drawn under the bar and the
        // action row and gets touches only where they are not.
        this.addActorAt(0, column);
        column.setFillParent(true);
        column.top().left().pad(UiScale.scale(5.0f));
    }

    /** Shows the player's gold, iron and diamonds and the village's storage caps. */
    public void refresh(Player player, GameState world) {
        // The caps come from the world's buildings through BuildingIncome; gold and iron are then
        // passed with animate true, so they count to the new values, while diamonds are set at
        // once.
        this.setGoldCap(BuildingIncome.getResourceCap(ResourceType.GOLD, world));
        this.setIronCap(BuildingIncome.getResourceCap(ResourceType.IRON, world));
        this.resourceBar.setCoins(player.getGold(), true);
        this.resourceBar.setIron(player.getIron(), true);
        this.resourceBar.displayDiamonds(player.getDiamonds());
    }

    /** Shows the player's gold; animate counts up or down to it. */
    public void setGold(int gold, boolean animate) {
        this.resourceBar.setCoins(gold, animate);
    }

    /** Shows the player's iron; animate counts up or down to it. */
    public void setIron(int iron, boolean animate) {
        this.resourceBar.setIron(iron, animate);
    }

    /** Shows the player's diamonds. */
    public void setDiamonds(int diamonds) {
        this.resourceBar.displayDiamonds(diamonds);
    }

    /** A panel at the bottom left, beside the row of actions. */
    public void addPanel(Actor panel) {
        Table corner = new Table();
        // The panel's cell is a fixed 320 scaled units wide, whatever the panel's own preferred
        // width.
        corner.add(panel).width(UiScale.scale(320.0f));
        this.addActorAt(0, corner);
        corner.setFillParent(true);
        corner.bottom().left().pad(UiScale.scale(5.0f));
    }

    /** The gold the village can store: what the gold bar fills up to. */
    public void setGoldCap(int cap) {
        this.resourceBar.setMaxCoins(cap);
    }

    /** The iron the village can store: what the iron bar fills up to. */
    public void setIronCap(int cap) {
        this.resourceBar.setMaxIron(cap);
    }

    /** Offers the actions of the selected target, one button each. */
    public void showActions(List<ActionRequest> actions, Selectable target, GameState world, Player player) {
        // The old buttons go first, so each call replaces the row; an empty list leaves it empty,
        // the same as clearActions.
        this.actionRow.clearChildren();
        for (ActionRequest action : actions) {
            ImageButton icon = new ImageButton(this.skin, "action-button");
            Label name = new Label(Localizer.getActionName(action.getType()), this.skin, "action-button-text");
            CostButton button = new CostButton(this.skin, icon, name);
            button.setGameData(action, target, world, player);
            // An action whose cost is null shows just its icon and name, with no price.
            if (action.getCost() != null) {
                // The price with its currency icon, red when the player cannot pay it.
                button.updateCost(action, action.getCost(), action.getSlot(), player);
            }
            button.setCallback(this.actionListener);
            // The buttons line up in one row, in list order from left to right, and all share the
            // same listener.
            this.actionRow.add(button).pad(UiScale.scale(4.0f));
        }
    }

    /** Removes the action buttons (nothing selected). */
    public void clearActions() {
        this.actionRow.clearChildren();
    }

    /** How high the row of action buttons covers the bottom of the screen. */
    public float getActionRowHeight() {
        // This is the row's own preferred height, so it follows the buttons shown; the 10-unit
        // bottom padding of its cell is not included.
        return this.actionRow.getPrefHeight();
    }

    /** Free look hides the HUD. */
    public void setFreeLook(boolean freeLook) {
        // Only visibility changes; the widgets and the values they show stay, so leaving free look
        // shows them as they were.
        this.setVisible(!freeLook);
    }
}
