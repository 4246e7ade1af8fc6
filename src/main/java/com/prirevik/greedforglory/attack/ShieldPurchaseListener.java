/*
 * Single-method callback; ShieldItem calls it only when its frame is enabled.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a shield card (ShieldItem) whose cooldown is over. */
public interface ShieldPurchaseListener {
    void onShieldSelected(ShieldItem item);
}
