/*
 * Callback through which a VIP access card hands itself back to its listener when pressed.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a VIP access card (VipItem) in the shop. */
public interface VipItemListener {
    void onVipItemSelected(VipItem item);
}
