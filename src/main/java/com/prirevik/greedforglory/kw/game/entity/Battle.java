package com.prirevik.greedforglory.kw.game.entity;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.LongMap;
import com.prirevik.greedforglory.battle.CombatBuildingExtraMessage;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.render.model.ModelCache;
import com.prirevik.greedforglory.render.model.ModelFactory;

/**
 * The world of a fight: an attacked territory whose entities take part in combat.
 */
public class Battle extends World implements Grid {

    /** The server's capacity and stock of storage buildings, by building id. */
    private final LongMap<CombatBuildingExtraMessage> buildingExtras = new LongMap<>();

    /** recording: the fight is shown as it is played, with the timers of its buildings and obstacles. */
    public Battle(ModelFactory renderer, AssetManager assetManager, TweenManager tweenManager, Camera camera, ModelCache stats, boolean recording, Biome biome) {
        super(renderer, assetManager, tweenManager, camera, stats, false, recording, biome);
    }

    @Override
    public CombatBuildingExtraMessage getBuildingExtra(Building building) {
        return buildingExtras.get(building.getId());
    }

    public void setBuildingExtra(long buildingId, CombatBuildingExtraMessage extra) {
        buildingExtras.put(buildingId, extra);
    }
}
