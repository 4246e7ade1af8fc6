/*
 * For rows of the player's own attacks, identifies the opponent as the defender. Together with the
 * battle time, this is what ActionMenuHandler matches in the offense log.
 */
package com.prirevik.greedforglory.attack;

import com.prirevik.common.gdx.ui.AssetManager2;
import com.prirevik.greedforglory.battle.AttackRecord;

/** Base of the battle log rows of the player's attacks: the opponent is the record's defender. */
public abstract class BattleLogAttackRowBase extends BattleLogRowBase {

    public BattleLogAttackRowBase(AssetManager2 assets, AttackRecord entry, boolean isOwnEntry, long playerId) {
        super(assets, entry, isOwnEntry, playerId);
    }

    /** The id of the player attacked. */
    @Override
    public long getBattleId() {
        // Unboxes the record's defender id; the offense lookup in ActionMenuHandler matches the
        // same field.
        return entry.defenderId.longValue();
    }

    /** When the battle was fought. */
    @Override
    public long getEntryTime() {
        // Milliseconds of battleDate, the exact value that ActionMenuHandler compares times
        // against.
        return entry.battleDate.getTime();
    }
}
