/*
 * Gets the CostButton that was pressed, so one listener can serve several buttons.
 */
package com.prirevik.greedforglory.attack;

/** Told when an action button is pressed. */
public interface ActionListener {
    void onAction(CostButton button);
}
