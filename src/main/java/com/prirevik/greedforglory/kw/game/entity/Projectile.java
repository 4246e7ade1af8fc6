/*
 * Represents a fired projectile as a selectable entity that carries its kind, the Target it flies
 * at and the ProjectileSource attack that launched it. Every combat stat is zero and the attack
 * location is null, so any effect it has must come from the source and target rather than from
 * these values. Assigning a target also activates it.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.kw.combat.ProjectileSource;
import com.prirevik.greedforglory.kw.combat.Target;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;

public class Projectile extends Selectable implements Entity2 {
    
    /** The type of this projectile */
    private ProjectileType projectileType;
    /** The target */
    private Target target;
    /** The attack that fired this projectile */
    private ProjectileSource source;
    
    public Projectile(GameState gameState) {
        super(gameState);
    }

    @Override
    public int getSize() {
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
    
    @Override
    public ProjectileType getProjectileType() {
        return projectileType;
    }
    
    /**
     * Sets the projectile type
     */
    @Override
    public void setProjectileType(ProjectileType projectileType) {
        this.projectileType = projectileType;
    }
    
    @Override
    public void setTarget(Target target) {
        this.target = target;
        // The target is activated as soon as it is assigned, so passing null throws a
        // NullPointerException here.
        target.activate();
    }
    
    @Override
    public Target getTarget() {
        return target;
    }

    @Override
    public ProjectileSource getSource() {
        return source;
    }

    @Override
    public void setSource(ProjectileSource source) {
        // Unlike setTarget, storing the source triggers nothing else.
        this.source = source;
    }
}
