/*
 * Holds a projectile's aim as a point that an entity target can keep moving. The point is owned by
 * the Target and returned as is, so a caller that changes the returned vector moves the aim
 * itself.
 */
package com.prirevik.greedforglory.kw.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.entity.Entity;

/** What a projectile flies at: an entity it follows (homing) or a fixed point. */
public class Target {

    private final Entity entity;
    /**
     * The constructor copies the given vector into this one, so later changes to the caller's
     * vector are not seen.
     */
    private final Vector3 point = new Vector3();
    private final boolean homing;

    /** A homing target follows the entity while it lives; otherwise the point is kept. */
    public Target(Entity entity, Vector3 point, boolean homing) {
        this.entity = entity;
        this.homing = homing;
        // With a null point the aim stays at the origin until activate or a homing read moves it
        // onto an entity.
        if (point != null) {
            this.point.set(point);
        }
    }

    /** Called when a projectile takes the target: an entity target is aimed at where it stands now. */
    public void activate() {
        // A non-homing entity target is fixed here, at activation, not at construction.
        if (entity != null) {
            point.set(entity.getPosition());
        }
    }

    /** Where the projectile flies now. */
    public Vector3 getPosition() {
        // Once the entity's health reaches 0 the last point read is kept, so the projectile still
        // flies to where the target fell.
        if (homing && entity != null && entity.getHealth() > 0) {
            point.set(entity.getPosition());
        }
        return point;
    }
}
