/*
 * A no-argument action; the button of BoosterPopupBase runs one when it is set.
 */
package com.prirevik.greedforglory.attack;

/** An action to run when the player asks for it. */
public interface ActionCallback {
    void onAction();
}
