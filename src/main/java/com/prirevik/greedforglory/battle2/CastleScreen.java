/*
 * Builds the castle screen once, in buildLayout, from the player's own world: the main screen's
 * world, not a visited one. The screen is a full-screen table with the castle's name and level, a
 * troop line, and a row of buttons made by the button helper. Each button gets its key both as its
 * localized text and as its actor name, and runs a Runnable when clicked. The war button is added
 * only for a player in a kingdom, and Close goes through the screen's own Back handling.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.game.barracks.TrainingUtil;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * The player's kingdom castle: its level, the kingdom's troops it houses against its capacity,
 * and the ways to the kingdom, to its war and to ask the kingdom for troops.
 */
public class CastleScreen extends GameScreen {

    public CastleScreen(CityBuilder cityBuilder) {
        super(cityBuilder, "castle");
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        World world = this.cityBuilder.getMainScreen().getWorld();
        Building2 castle = LeagueUtils.findCastle(world);
        Table layout = new Table();
        layout.setFillParent(true);
        layout.setBackground(this.skin.getDrawable("play/bar_bg_nobevel"));
        // The title is the localized castle name followed by the castle's current level.
        layout.add(new Label(Localizer.getBuildingName(BuildingType.KINGDOM_CASTLE) + " " + castle.getLevel(), this.skin)).pad(UiScale.scale(10));
        layout.row();
        // The troop line reads the power of the units housed against the castle's capacity at its
        // level; for example, power 35 at a level whose capacity is 40 shows the UNITS text
        // followed by 35/40.
        Label troops = new Label(Localizer.getGenericText("UNITS") + " " + LeagueUtils.sumCastleUnitPower(world) + "/"
                + BuildingStats.getCapacity(BuildingType.KINGDOM_CASTLE, castle.getLevel()), this.skin);
        troops.setName("castle-troops");
        layout.add(troops).pad(UiScale.scale(10));
        layout.row();
        Table buttons = new Table();
        buttons.add(button("REQUEST_TROOPS", () -> TrainingUtil.sendEvent(Localizer.getGenericText("REQUEST_TROOPS_MESSAGE")))).pad(UiScale.scale(5));
        buttons.add(button("KINGDOMS", () -> KingdomScreen.open(this.cityBuilder))).pad(UiScale.scale(5));
        // A kingdom id of 0 or less means the player has no kingdom, so no war button is offered.
        if (this.cityBuilder.getPlayerData().getKingdomId() > 0) {
            buttons.add(button("KINGDOM_WAR", () -> KingdomWarPanel.openWar(this.cityBuilder))).pad(UiScale.scale(5));
        }
        buttons.add(button("CLOSE", this::handleBack)).pad(UiScale.scale(5));
        layout.add(buttons);
        this.rootGroup.addActor(layout);
    }

    /**
     * A TextButton fires a ChangeEvent when clicked, which runs the action; the actor name is the
     * untranslated key, such as REQUEST_TROOPS.
     */
    private TextButton button(String key, Runnable action) {
        TextButton button = new TextButton(Localizer.getGenericText(key), this.skin);
        button.setName(key);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        return button;
    }
}
