/*
 * A no-argument callback that a tutorial prompt's button fires.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a tutorial prompt's button. */
public interface AttackCallback {
    void onCallback();
}
