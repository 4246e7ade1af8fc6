/*
 * A callback with no arguments, run when a popup goes away.
 */
package com.prirevik.greedforglory.attack;

/** Told when a popup is dismissed. */
public interface DismissListener {
    void onDismiss();
}
