/*
 * Single-method callback, so a lambda can serve; each call pairs one RowAction with its
 * AttackRecord.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.greedforglory.battle.AttackRecord;

/** Told what the player asks of a battle log row, with the row's record. */
public interface RowActionListener {
    void onAction(RowAction action, AttackRecord entry);
}
