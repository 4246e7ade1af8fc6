/*
 * Callback through which a diamond pack card hands itself back to its listener when pressed.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a diamond pack card (TreasureItem) in the shop. */
public interface TreasureItemListener {
    void onTreasureSelected(TreasureItem item);
}
