/*
 * One-method callback; BuilderItem calls it only for enabled cards that have a listener set.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a building card (BuilderItem) in the build shop. */
public interface BuilderItemListener {
    void onBuildingSelected(BuilderItem item);
}
