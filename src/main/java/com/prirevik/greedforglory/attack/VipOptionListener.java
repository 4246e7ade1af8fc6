/*
 * Callback through which a VIP option card passes the kind of option that was picked.
 */
package com.prirevik.greedforglory.attack;

/** Told when the player picks a VIP option card. */
public interface VipOptionListener {
    void onVipSelected(VipOptionKind kind);
}
