/*
 * Keeps a battle's ruins and works out a spawn spread radius from the battle board's cell size.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.badlogic.gdx.utils.Array;

/**
 * The ground a battle is fought on: the ruins its destroyed buildings leave, and the radius, in
 * world units, around a point that units spawned there (a vampire's bats) spread over.
 */
public class Arena {

    private final Battle battle;
    private final Array<Building> ruins = new Array<>();

    Arena(Battle battle) {
        this.battle = battle;
    }

    /** Two cells of the battle's board. */
    public float getRadius() {
        // E.g. a cell size of 1.5 gives a radius of 3.
        return battle.getBoard().getCellSize() * 2;
    }

    /**
     * A destroyed building becomes a ruin: it stays in the world to be drawn, but leaves the board,
     * so units walk over it and no longer take it as a target or an obstacle.
     */
    public void addBuilding(Building building) {
        // The ruin is stored first, then taken off the board, and its queued actions are cleared.
        ruins.add(building);
        battle.getBoard().remove(building);
        building.clearActions();
    }

    /**
     * Returns the live list, so callers see later ruins and can change it.
     */
    public Array<Building> getRuins() {
        return ruins;
    }
}
