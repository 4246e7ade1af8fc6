/*
 * Names the two ways a building's attack can be delivered.
 */
package com.prirevik.greedforglory.kw.game.data.building;

public enum AttackMode {
    SINGLE,
    SPLASH
}
