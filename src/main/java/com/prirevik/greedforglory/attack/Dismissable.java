/*
 * A one-method contract for hiding something shown on screen.
 */
package com.prirevik.greedforglory.attack;

/** Something shown that can be dismissed, such as a popup. */
public interface Dismissable {
    void dismiss();
}
