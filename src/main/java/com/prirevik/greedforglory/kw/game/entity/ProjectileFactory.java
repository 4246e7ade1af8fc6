/*
 * Builds one Entity2 for a given game state on each create call.
 */
package com.prirevik.greedforglory.kw.game.entity;

public interface ProjectileFactory {
    Entity2 create(GameState gameState);
}
