/*
 * The common contract that the world, battle and combat code use for placement, fighting, status
 * effects and action sequencing on anything placed; projectiles, buildings and obstacles extend
 * it. Battle keys its per-building server extras by getId. Battle.onWallRemoved relies on
 * clearActions to make attackers drop what they were doing.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.kw.combat.Action2;
import com.prirevik.greedforglory.kw.game.data.unit.AttackLoc;
import com.prirevik.greedforglory.kw.game.status.StatusEffect;
import com.prirevik.greedforglory.kw.game.status.StatusType;

/**
 * Anything that stands in a territory: where it is, its footprint, health, combat stats, status
 * effects and queue of actions.
 */
public interface Entity {
    long getId();
    GameState getGameState();
    /** The battle this entity fights in, or null outside a battle. */
    Grid getGrid();
    Vector3 getPosition();
    void setPosition(Vector3 position);
    /** Footprint in board cells (0 for things that hold no cell). */
    int getSize();
    float getRotation();
    /**
     * Battle.getDefenders counts a building as standing only while this is above zero.
     */
    float getHealth();
    void setHealth(float health);
    int getMaxHealth();
    long getCooldown();
    float getDamage();
    float getRange();
    float getSplashRadius();
    AttackLoc getAttackLoc();
    StatusEffect getStatus(StatusType type);
    void addStatusEffect(StatusEffect effect);
    void removeStatus(StatusType type);
    /** Drops every queued action; unfinished ones are deactivated. */
    void clearActions();
    /** Queues an action after the ones already queued. */
    void addAction(Action2 action);
    /** Replaces the queued actions with this one. */
    void setAction(Action2 action);
    /** The running action, or null when the queue is empty. */
    Action2 getCurrentAction();
    /** The queued actions, the running one first. */
    Iterable<Action2> getActionQueue();
}
