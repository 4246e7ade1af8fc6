/*
 * Opens, closes and places the window's shared action menu when a battle log row is clicked. A
 * click first passes several guards, then points the menu at the row's battle and time, sizes it
 * to its preferred size and places it beside the row's outcome icon.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BattleLogClickListener extends ClickListener {
    final BattleLogWindow window;

    BattleLogClickListener(BattleLogWindow battleLogWindow) {
        this.window = battleLogWindow;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        BattleLogRowBase entryRow = (BattleLogRowBase) event.getListenerActor();
        // Clicks are ignored when the outcome icon is hidden or land past 70% of the row width;
        // for a row 500 wide, any x above 350 does nothing.
        if(!entryRow.outcomeIcon.isVisible() || x > entryRow.getWidth()*.7f) {
            return;
        }

        if(entryRow.getEntry().locked) {
            this.window.actionMenu.setVisible(false);
            return;
        }
        // A click while the menu is open only closes it, so repeated clicks toggle the menu.
        if(this.window.actionMenu.isVisible()) {
            this.window.actionMenu.setVisible(false);
            return;
        }

        Vector2 posStage = entryRow.getOutcomeStagePosition();

        if(entryRow.getBattleId() == window.game.getPlayerData().getId()){
            return;
        }

        if(entryRow.isDescendantOf(window.defenseScroll)){
            System.out.println("is defense");

        }else{
            System.out.println("is offense");

        }


        // The entry itself reaches the menu only for kind 10 when the player belongs to a kingdom
        // (kingdom id above 0); otherwise the menu gets null in its place.
        if (entryRow.getEntry().kind.intValue() == 10 && this.window.game.getPlayerData().getKingdomId() > 0) window.actionMenu.setTarget(entryRow.getBattleId(), entryRow.getEntryTime(), entryRow.getEntry(), entryRow.isDescendantOf(window.defenseScroll));
        else window.actionMenu.setTarget(entryRow.getBattleId(), entryRow.getEntryTime(), null, entryRow.isDescendantOf(window.defenseScroll));

        this.window.actionMenu.setVisible(true);
        window.actionMenu.invalidate();
        // Invalidating first lets the preferred size reflect the new target before the menu is
        // resized and centred vertically on the icon's stage position.
        window.actionMenu.setWidth(window.actionMenu.getPrefWidth());
        window.actionMenu.setHeight(window.actionMenu.getPrefHeight());

        window.actionMenu.setPosition(posStage.x, posStage.y - this.window.actionMenu.getHeight()/2f);
    }
}
