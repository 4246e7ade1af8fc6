/*
 * Keeps one shared array of every TrapType, in the enum's declaration order, for callers that list
 * trap types.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.TrapType;

/** The trap types in the order the shop lists them. */
public final class TrapTypes {

    public static final TrapType[] all = TrapType.values();

    private TrapTypes() {
    }
}
