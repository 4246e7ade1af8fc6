/*
 * Tag carried by the ItemModifierEvent that Unit.setLevel dispatches once the unit is spawned.
 */
package com.prirevik.greedforglory.kw.game.entity;

public enum UnitEventType {
    LEVEL
}
