/*
 * A Selectable placed between two wall buildings that only carries a view: size, health, cooldown,
 * damage, range and splash are all zero, and the attack location is null. tick copies angle into
 * the rotation before the base tick moves the view. update places the view directly and runs no
 * status effects or actions.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;

/**
 * The piece of wall that joins two neighbouring wall segments, half way between them. It holds
 * no cell and takes no part in combat.
 */
public class WallConnector extends Selectable {
    private final Building first;
    private final Building second;
    /** The connector's position (the same vector as getPosition()). */
    public final Vector3 position;
    /** Degrees about the up axis: 0 joins walls one above the other, 90 side by side. */
    public float angle;

    public WallConnector(World world, Building first, Building second) {
        super(world);
        this.first = first;
        this.second = second;
        // Aliasing the inherited position lets callers move the connector through this field.
        this.position = getPosition();
    }

    public Building getFirst() {
        return first;
    }

    public Building getSecond() {
        return second;
    }

    @Override
    public void tick(float delta) {
        setRotation(angle);
        super.tick(delta);
    }

    /** Places the view at the connector. */
    @Override
    public void update(long delta, boolean onBeat) {
        // The base update is not called, so queued actions and status effects never advance here.
        if (view != null) {
            view.setTransform(position, angle);
        }
    }

    @Override
    public int getSize() {
        // A size of 0 makes getPickBounds a zero-size box at the position.
        return 0;
    }

    @Override
    public int getMaxHealth() {
        return 0;
    }

    @Override
    public long getCooldown() {
        return 0L;
    }

    @Override
    public float getDamage() {
        return 0.0f;
    }

    @Override
    public float getRange() {
        return 0.0f;
    }

    @Override
    public float getSplashRadius() {
        return 0.0f;
    }

    @Override
    public AttackLoc getAttackLoc() {
        return null;
    }
}
