/*
 * Keeps what is needed to open a campaign stage's battle: the game, world, skin and the stage's
 * level status. createScreen can be called after the request is made, once the village for the
 * stage is in the world.
 */
package com.prirevik.greedforglory.battle2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * A campaign stage's battle asked of the server (GetLevel1): the stage, and the battle screen that
 * opens on the village the server sends for it.
 */
public class CampaignBattleRequest {

    private final CityBuilder game;
    private final World world;
    private final Skin skin;
    private final LevelStatusMessage level;

    public CampaignBattleRequest(CityBuilder game, World world, Skin skin, LevelStatusMessage level) {
        this.game = game;
        this.world = world;
        this.skin = skin;
        this.level = level;
    }

    public LevelStatusMessage getLevel() {
        return this.level;
    }

    /** The battle screen for the stage; no next opponent in the campaign. */
    public AttackScreen createScreen() {
        // Each call builds a new screen on the stored world; the stage's level is passed on so the
        // screen runs as that campaign level.
        AttackScreen screen = new AttackScreen(this.game, this.world, this.skin, false, false);
        screen.setCampaignLevel(this.level);
        return screen;
    }
}
