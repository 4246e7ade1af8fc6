/*
 * Single-method callback interface, usable as a lambda, for popup answers.
 */
package com.prirevik.greedforglory.attack;

/** Told the player's answer to a yes/no popup: true for yes. */
public interface ResultCallback {
    void onResult(boolean result);
}
