/*
 * Draws one troop entry in a battle log as a stack of layers: a background, a kingdom flag image,
 * a kingdom flag widget, a mercenary flag widget, a unit icon, a count label and a row of level
 * markers. The unit type decides which of the middle layers is visible. update applies that
 * choice, the count and the level markers again to an existing widget, so one widget can be reused
 * for another slot.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BattleCounter;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.assets.AssetPaths;

/**
 * Displays an icon and count for a specific unit
 *
 */
public class BattleLogTroopWidget extends Stack {
    /**
     * These static drawables are looked up from the skin passed to the first widget built, then
     * shared by every later instance.
     */
    private static Drawable troopBackground;
    private static Drawable levelDrawable;
    private static Drawable kingdomFlagDrawable;

    /**
     * Four level markers; marker i shows when the level is at least i+2, so level 1 shows none,
     * level 3 shows two and level 5 or above shows all four.
     */
    private Image[] levelIcons = new Image[4];
    private Image unitIcon;
    private Image flagImage;
    private FlagIcon kingdomFlagWidget;
    private FlagIcon mercFlagWidget;
    private Label countLabel;
    private Skin skin;

    public BattleLogTroopWidget(Skin skin, BarracksSlot unit, FlagIcon flag) {
        this.skin = skin;

        //load assets
        if(troopBackground == null) {
            troopBackground = skin.getDrawable("popup/battlelog_troop_bg");
        }
        if(levelDrawable == null) {
            levelDrawable = skin.getDrawable("popup/battlelog_troop_level");
        }
        if(kingdomFlagDrawable == null) {
            kingdomFlagDrawable = skin.getDrawable("popup/icon_log_kingdomflag");
        }

        flagImage = new Image(kingdomFlagDrawable);

        // A flag widget from the caller is reused; without one, a widget built from an empty
        // counter takes its place.
        if(flag != null) {
            kingdomFlagWidget = flag;
        }
        else {
            kingdomFlagWidget = new FlagIcon(skin, new BattleCounter(), true);
        }

        // The mercenary flag widget is built from a fixed counter value, not from the slot.
        BattleCounter mercFlag = new BattleCounter();
        mercFlag.value = "41";

        mercFlagWidget = new FlagIcon(skin, mercFlag, true);

        unitIcon = new Image();

        countLabel = new Label(unit.count + "x", skin, "battlelog_unit_count");

        for(int i=0; i < levelIcons.length; i++) {
            levelIcons[i] = new Image(levelDrawable);
            levelIcons[i].setVisible(false);
        }

        // Stack children are drawn in the order they are added, so the later count and level
        // layers sit on top of the icons.
        add(new Image(troopBackground, Scaling.none));
        add(flagImage);
        add(kingdomFlagWidget);
        add(mercFlagWidget);
        add(unitIcon);

        // Kingdom and mercenary flag slots show the flag image plus their own flag widget and hide
        // the unit icon; every other type shows only the unit icon, looked up by type.
        if(unit.unitType == UnitType.KINGDOM_FLAG) {
            flagImage.setVisible(true);
            kingdomFlagWidget.setVisible(true);
            mercFlagWidget.setVisible(false);
            unitIcon.setVisible(false);
        }
        else if (unit.unitType == UnitType.MERC_FLAG)
        {
            flagImage.setVisible(true);
            kingdomFlagWidget.setVisible(false);
            mercFlagWidget.setVisible(true);
            unitIcon.setVisible(false);
        }
        else {
            flagImage.setVisible(false);
            kingdomFlagWidget.setVisible(false);
            mercFlagWidget.setVisible(false);
            unitIcon.setVisible(true);
            unitIcon.setDrawable(skin.getDrawable(AssetPaths.getTroopLogIconPath(unit.unitType)));
        }



        Table countTable = new Table();
        // The count label is pushed to the bottom of its own full-size table.
        countTable.add(countLabel).expand().bottom();

        add(countTable);

        Table levelIndicatorTable = new Table();
        Table levelIndicatorTable2 = new Table();
        // The nested table keeps the markers packed at the top-left, padded 10 in from the left
        // edge.
        levelIndicatorTable.add(levelIndicatorTable2).expand().left().top();
        levelIndicatorTable.padLeft(10);
        for(int i=0; i < levelIcons.length; i++) {
            levelIndicatorTable2.add(levelIcons[i]).top().left().padLeft(2);
            if(unit.level >= (i+2)) {
                levelIcons[i].setVisible(true);
            }
            else {
                levelIcons[i].setVisible(false);
            }
        }

        add(levelIndicatorTable);
    }

    /**
     * The counter argument is used only in the kingdom flag case, where it replaces that widget's
     * flag; the mercenary case keeps the flag set at construction.
     */
    public void update(BarracksSlot unit, BattleCounter mercFlag) {
       if(unit.unitType == UnitType.KINGDOM_FLAG) {
           kingdomFlagWidget.setFlag(mercFlag, true);
           flagImage.setVisible(true);
           kingdomFlagWidget.setVisible(true);
           mercFlagWidget.setVisible(false);
           unitIcon.setVisible(false);
       }
       else if(unit.unitType == UnitType.MERC_FLAG) {
            flagImage.setVisible(true);
            kingdomFlagWidget.setVisible(false);
            mercFlagWidget.setVisible(true);
            unitIcon.setVisible(false);
        }
        else {
           unitIcon.setDrawable(skin.getDrawable(AssetPaths.getTroopLogIconPath(unit.unitType)));
           flagImage.setVisible(false);
           kingdomFlagWidget.setVisible(false);
           mercFlagWidget.setVisible(false);
           unitIcon.setVisible(true);
       }
       countLabel.setText(unit.count + "x");

        for(int i=0; i < levelIcons.length; i++) {
            if(unit.level >= (i+2)) {
                levelIcons[i].setVisible(true);
            }
            else {
                levelIcons[i].setVisible(false);
            }
        }

    }
}
