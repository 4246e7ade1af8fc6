/*
 * Adds what a projectile needs: the type chooses its kind, the target is where it goes, and the
 * source is the attack that resolves when it lands.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.kw.combat.ProjectileSource;
import com.prirevik.greedforglory.kw.combat.Target;

/**
 * A projectile in flight: its type and what it flies to.
 */
public interface Entity2 extends Entity {
    ProjectileType getProjectileType();
    void setProjectileType(ProjectileType projectileType);
    Target getTarget();
    void setTarget(Target target);
    /** The attack that fired the projectile; it strikes when the projectile arrives. */
    ProjectileSource getSource();
    void setSource(ProjectileSource source);
}
