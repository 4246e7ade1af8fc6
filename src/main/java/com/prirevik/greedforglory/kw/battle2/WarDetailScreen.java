/*
 * Shows a running war's id and score on the war tab screen. The constructor sets the visible tabs
 * and makes tab 0 the default before it calls initWidgets. buildContent adds its rows after the
 * base content: a war caption with the war id, then the score line.
 */
package com.prirevik.greedforglory.kw.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle2.WarBaseScreen;
import com.prirevik.greedforglory.battle2.WarTab;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Player;

/**
 * The kingdom's running war, on the tabs given (the first shown): the war and the score of the
 * player's kingdom against its opponent's.
 */
public class WarDetailScreen extends WarBaseScreen {

    public WarDetailScreen(CityBuilder game, long warId, long targetKingdomId, WarTab... visibleTabs) {
        super(game, "warDetail", warId, targetKingdomId);
        this.tabs = visibleTabs;
        this.defaultTabIndex = 0;
        initWidgets();
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        Player player = this.game.getPlayerData();
        this.content.add(new Label(Localizer.getGenericText("WAR_ATTACK") + " #" + this.warId, this.skin)).pad(UiScale.scale(10));
        this.content.row();
        // Both scores come from the local player record, not from the war id, e.g. "12 - 9".
        this.content.add(new Label(player.getWarScore() + " - " + player.getOpponentScore(), this.skin)).pad(UiScale.scale(10));
    }
}
