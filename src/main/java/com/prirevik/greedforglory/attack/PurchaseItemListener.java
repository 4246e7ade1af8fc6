/*
 * One callback; the card passed in lets the listener read its action type.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player presses a resource offer card (PurchaseItem) in the shop. */
public interface PurchaseItemListener {
    void onPurchaseSelected(PurchaseItem item);
}
