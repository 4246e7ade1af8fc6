/*
 * Shows a single button whose text update sets from the player's war id and scores; refresh then
 * repacks the panel and centres it in its parent, so refresh should follow update whenever the
 * text changes. A tap goes to openWar, which is static so it can also be used without a panel.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.battle2.WarDetailScreen;
import com.prirevik.greedforglory.kw.game.entity.Player;

/**
 * The home screen's kingdom war panel: for a kingdom member, whether the kingdom is at peace,
 * preparing for war or at war (with the score); a tap opens the war.
 */
public class KingdomWarPanel extends Table {

    private final CityBuilder cityBuilder;
    private final TextButton button;

    public KingdomWarPanel(Skin skin, CityBuilder cityBuilder) {
        this.cityBuilder = cityBuilder;
        this.button = new TextButton("", skin);
        this.button.setName("kingdom-war");
        this.button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openWar(KingdomWarPanel.this.cityBuilder);
            }
        });
        add(this.button);
    }

    /** Shows the player's war state; the panel shows only while the player is in a kingdom. */
    public void update(Player player) {
        // Only visibility depends on membership; the text below is still updated while the panel
        // is hidden.
        setVisible(player.getKingdomId() > 0);
        long warId = player.getCurrentWarId();
        // A war id above zero means a running war, shown as the player's score first, for example
        // 3 - 1.
        if (warId > 0) {
            this.button.setText(Localizer.getGenericText("KINGDOM_AT_WAR") + " " + player.getWarScore() + " - " + player.getOpponentScore());
        } else if (warId == -1) {
            this.button.setText(Localizer.getGenericText("KINGDOM_PREPARING_FOR_WAR"));
        } else {
            this.button.setText(Localizer.getGenericText("KINGDOM_AT_PEACE"));
        }
    }

    /** Lays the panel out again for its new text, centred on the screen it is on. */
    public void refresh() {
        // pack sizes the panel to its new text; with a parent 800 wide and a panel 200 wide, x
        // becomes 300. Without a parent, x is left unchanged.
        pack();
        if (getParent() != null) {
            setX((getParent().getWidth() - getWidth()) / 2);
        }
    }

    /** Opens the kingdom's war: the running war's tabs, the preparation, or finding a war. */
    public static void openWar(CityBuilder cityBuilder) {
        long warId = cityBuilder.getPlayerData().getCurrentWarId();
        if (warId > 0) {
            // A running war opens with four tabs in this order, the summary first.
            cityBuilder.pushScreen(new WarDetailScreen(cityBuilder, warId, 0L, WarTab.SUMMARY, WarTab.DONATE, WarTab.REPLAYS, WarTab.INFO), true);
        } else {
            // The war search receives -1 during preparation and 0 otherwise, including any other
            // negative id.
            cityBuilder.pushScreen(new FindWarScreen(cityBuilder, warId == -1 ? -1L : 0L, 0L), true);
        }
    }
}
