/*
 * A static map from each entity to its Lock, which pairs the locked target with the distance the
 * lock holds within; callers read and replace entries directly.
 */
package com.prirevik.greedforglory.kw.ai.targeting;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** The target each entity has locked, with the range it keeps the lock within. */
public class TargetCache {

    /** Filled by TargetingRules.lockTarget/setTarget; a new World empties it. */
    public static final ObjectMap<Entity, Lock> entries = new ObjectMap<Entity, Lock>();

    /** A locked target. */
    public static class Lock {
        /**
         * Fixed at construction, so a changed lock means a new Lock in the map.
         */
        public final Entity target;
        /** Distance in cells beyond which the lock no longer holds. */
        public final float range;

        public Lock(Entity target, float range) {
            this.target = target;
            this.range = range;
        }
    }
}
