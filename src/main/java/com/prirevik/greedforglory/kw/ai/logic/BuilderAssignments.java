/*
 * Keeps a static map from each builder to its one target, shared by every caller; only unassign
 * removes an entry.
 */
package com.prirevik.greedforglory.kw.ai.logic;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** Which building or obstacle each builder unit works on. */
public class BuilderAssignments {

    private static final ObjectMap<Entity, Entity> targets = new ObjectMap<Entity, Entity>();

    /** Sends the builder to the target; a builder works on one target at a time. */
    public static void assign(Entity builder, Entity target) {
        // put replaces any earlier target, so assigning again moves the builder rather than giving
        // it two targets.
        targets.put(builder, target);
    }

    /** The target the builder works on, or null. */
    public static Entity getTarget(Entity builder) {
        return targets.get(builder);
    }

    /** Frees the builder: its job is over. */
    public static void unassign(Entity builder) {
        // Removing a builder that has no target changes nothing.
        targets.remove(builder);
    }
}
