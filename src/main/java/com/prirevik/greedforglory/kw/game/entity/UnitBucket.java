/*
 * Holds a world, a representative unit and a count as plain fields. Callers set unit and count
 * directly, and nothing checks them.
 */
package com.prirevik.greedforglory.kw.game.entity;

/**
 * The units of one type in a world when only one of them stands for the rest: the representative
 * and how many it stands for.
 */
public class UnitBucket {
    final World world;
    public Unit unit;
    public int count;

    public UnitBucket(World world) {
        this.world = world;
    }
}
