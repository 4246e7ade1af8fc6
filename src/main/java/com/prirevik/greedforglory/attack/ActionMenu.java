/*
 * Builds a styled popup table with one spar button. The battle log stores the clicked row through
 * setTarget. A click hides the menu and then hands the stored values to the ActionMenuListener.
 * The values stay between opens, so setTarget must be called for each row before the menu shows;
 * otherwise the last row's values go out (or zero, null and false before any call).
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.kw.CityBuilder;

/**
 * The menu a battle log row opens beside itself: Spar against the row's player. It closes when
 * an item is picked.
 */
class ActionMenu extends Table {
    final CityBuilder game;
    final ActionMenuListener listener;
    /**
     * Row values set only by setTarget and read only when spar is clicked; a null entry makes
     * ActionMenuHandler look the record up by targetId and time.
     */
    long targetId;
    long time;
    AttackRecord entry;
    boolean defense;

    ActionMenu(CityBuilder game, AssetManager2 assets, ActionMenuListener listener) {
        this.game = game;
        this.listener = listener;
        setBackground(assets.getDrawable("popup/battlelog_menu_bg"));
        // Gives only up and down drawables and no checked one, so the button never stays pressed.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(assets.getDrawable("popup/battlelog_button_replay"),
                assets.getDrawable("popup/battlelog_button_replay_down"), null, assets.getFont("pb-shadow-24"));
        style.fontColor = assets.getColor("white");
        TextButton spar = new TextButton(Localizer.getGenericText("SKIRMISH_POPUP_TITLE"), style);
        spar.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Hidden before the listener runs, so the menu is closed whether or not a battle
                // actually starts.
                setVisible(false);
                ActionMenu.this.listener.onSpar(targetId, time, entry, defense);
            }
        });
        add(spar).pad(UiScale.scale(10f));
    }

    /** The row the menu is open for: its player's id, its time, its record or null, and its log. */
    void setTarget(long targetId, long time, AttackRecord entry, boolean defense) {
        this.targetId = targetId;
        this.time = time;
        this.entry = entry;
        this.defense = defense;
    }
}
