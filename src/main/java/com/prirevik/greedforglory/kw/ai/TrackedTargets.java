package com.prirevik.greedforglory.kw.ai;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.greedforglory.ai.UnitAi;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** The units registered with the targeting rules, each with the AI that picks its actions. */
public class TrackedTargets {

    /** Filled by TargetingRules.register; a new World empties it. */
    public static final ObjectMap<Entity, UnitAi> entries = new ObjectMap<Entity, UnitAi>();
}
