/*
 * Names each kind of building as a constant, with no fields or methods.
 */
package com.prirevik.greedforglory.battle;

/** A kind of building a village can hold. */
public enum BuildingType {
    /**
     * The order of declaration sets each ordinal, so reordering the constants changes what
     * ordinal() and compareTo return.
     */
    DEFAULT,
    TOWN_CENTER,
    BUILDER_SHOP,
    GOLD_MINE,
    GOLD_HOARD,
    IRON_QUARRY,
    IRON_PIT,
    BARRACKS,
    WAR_CAMP,
    TRAINING_GROUNDS,
    TRAP_SHOP,
    KINGDOM_CASTLE,
    ORC_STRONGHOLD,
    WALL,
    BALLISTA,
    ARCHER_TOWER,
    TREBUCHET,
    WIZARD_ROCKETS,
    WIZARD_SPIRE,
    POISON_DART_TOWER,
    ICE_CATAPULT,
    EYE_TOWER;
}
