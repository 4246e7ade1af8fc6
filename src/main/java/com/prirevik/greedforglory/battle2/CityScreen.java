/*
 * Shows another player's village for a visit. buildLayout draws the given world at once, and
 * loadLevel later loads the visited village's world data over it, in VISIT mode with every unit.
 * showVisitor lays a bar across the top of the screen with the owner's name and the visit's
 * buttons. The kingdom builder button checks the player's own world for a free kingdom builder but
 * looks for work among the visited world's buildings.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.assets.UiScale;
import com.prirevik.greedforglory.assets.Localizer;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.game.barracks.KingdomBuilderService;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.render.model.LoadMode;
import com.prirevik.grunt.core.GruntMessage;

import java.util.List;

/**
 * A village looked at during a visit (KingdomMemberCommands.enterKingdom): it shows a copy of the
 * given world until the visited village's world data arrives and replaces it.
 */
public class CityScreen extends BaseGameplayScreen {
    /**
     * The world drawn before the visited village's data arrives; it is read only in buildLayout.
     */
    private final World shownWorld;

    public CityScreen(CityBuilder cityBuilder, World shownWorld) {
        super(cityBuilder, "city");
        this.shownWorld = shownWorld;
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // The mode passed is VISIT, from getGameMode, as in loadLevel.
        this.loadFromWorld(this.shownWorld, this.getGameMode());
    }

    @Override
    public AttackType getGameMode() {
        return AttackType.VISIT;
    }

    /** Shows the visited village from its world data; returns whether the messages held one. */
    @Override
    public boolean loadLevel(List<GruntMessage> messages, LoadMode loadMode) {
        boolean loaded = false;
        // Each world data message is loaded in turn and refocuses the camera, so with several
        // messages the last one loaded is the one that stays shown.
        for (GruntMessage message : messages) {
            if (message instanceof WorldDataMessage) {
                this.loadWorldState((WorldDataMessage) message, this.getGameMode(), UnitFilter.ALL, loadMode);
                this.focusOnCenter();
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * Over the visited village: whose it is and Back (to the screen the visit started from); with
     * the actions menu also Home, back to the player's village.
     */
    public void showVisitor(String playerName, boolean showActionsMenu) {
        Table bar = new Table();
        bar.setFillParent(true);
        bar.top();
        // The name label expands to take the bar's spare width and sits on the left, which pushes
        // the buttons to the right edge.
        bar.add(new Label(Localizer.formatText("VISITING_X", playerName), this.skin)).expandX().left().pad(UiScale.scale(10));
        bar.add(visitButton("BACK", () -> this.cityBuilder.popScreen())).pad(UiScale.scale(5));
        if (showActionsMenu) {
            bar.add(visitButton("HOME", () -> this.cityBuilder.refreshScreenWith(false, false))).pad(UiScale.scale(5));
        }
        // Only a player in a kingdom (an id above 0) gets the kingdom builder button, whether or
        // not the actions menu is shown.
        if (this.cityBuilder.getPlayerData().getKingdomId() > 0) {
            bar.add(visitButton("SEND_KINGDOM_BUILDER", this::sendKingdomBuilder)).pad(UiScale.scale(5));
        }
        this.rootGroup.addActor(bar);
    }

    /**
     * A kingdom member's village: the player's kingdom builder goes to its first building being
     * built or upgraded, while the player's own builder is free.
     */
    private void sendKingdomBuilder() {
        // All times compare in game time: the current time, converted by GameClock, against the
        // builder's free time and the buildings' end times.
        long now = GameClock.toGameTime(System.currentTimeMillis());
        // The busy check reads the player's own world from the main screen, not the visited
        // gameWorld; a free time of 500 with now at 400 still counts as busy.
        if (this.cityBuilder.getMainScreen().getWorld().getKingdomBuilderFreeTime() > now) {
            ErrorPopup.showError(Localizer.getGenericText("KINGDOM_BUILDER_BUSY"), false);
            return;
        }
        for (Building building : this.gameWorld.getBuildings()) {
            // Buildings are tried in list order, and the first with a construction or upgrade
            // still running gets the builder; a building whose end times are both at or before now
            // is passed over.
            if (building.getBuildEndTime() > now || building.getUpgradeEndTime() > now) {
                KingdomBuilderService.sendKingdomBuilder(this.gameWorld, this.cityBuilder.getPlayerData(), now, building.getId());
                return;
            }
        }
        // Reached only when no building of the visited village has a running timer.
        ErrorPopup.showError(Localizer.getGenericText("KINGDOM_BUILDER_NOTHING_TO_BUILD"), false);
    }

    private TextButton visitButton(String key, Runnable action) {
        TextButton button = new TextButton(Localizer.getGenericText(key), this.skin);
        // The actor name is the key with a visit- prefix, for example visit-BACK.
        button.setName("visit-" + key);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                action.run();
            }
        });
        return button;
    }
}
