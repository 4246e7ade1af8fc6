/*
 * Callback through which the treasure chest card hands itself back to its listener when pressed.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses the treasure chest card (TreasureChestItem) in the shop. */
public interface TreasureChestItemListener {
    void onChestSelected(TreasureChestItem item);
}
