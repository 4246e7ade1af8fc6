/*
 * One-method contract; the boolean tells callers whether the donation went through.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.UnitType;

/** Donates troops of a type when the player asks; returns whether one was donated. */
public interface DonateHandler {
    boolean tryDonate(UnitType troop);
}
