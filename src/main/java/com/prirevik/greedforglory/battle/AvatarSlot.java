/*
 * Lists the avatar's customization slots in the fixed order that their ordinals travel in.
 */
package com.prirevik.greedforglory.battle;

/** A slot of the player's avatar that holds one customization item. */
public enum AvatarSlot {
    /**
     * Slots travel as ordinals (BattleLogs), and an unknown ordinal reads as NONE, so NONE stays
     * first and the order is part of the format.
     */
    NONE,
    SKINTONE,
    HAIR,
    FEATURE,
    HAT,
    ACCESSORY_1,
    ACCESSORY_2;
}
