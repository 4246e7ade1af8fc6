/*
 * Callback through which a trap shop card hands the pressed TrapItem back to whoever set it as
 * listener.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a trap card (TrapItem) in the trap shop. */
public interface TrapItemListener {
    void onTrapSelected(TrapItem item);
}
