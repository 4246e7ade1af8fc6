/*
 * Decides whether an attack reach can hit a unit, using the civilian and flying sets in UnitStats;
 * canAttackTarget first treats a MARTYR holding MARTYR_FLIGHT as airborne, then defers to
 * canAttack for everything else.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.status.StatusType;

/**
 * Where an attack type can target.
 *
 */
public enum AttackLoc {
    GROUND, AIR, AIR_AND_GROUND;
    
    /**
     * Civilian types are rejected before the reach is checked, so even AIR_AND_GROUND returns
     * false for them.
     */
    public boolean canAttack(UnitType type) {
        if (!UnitStats.isCombatant(type)) {
            return false;
        }
        switch (this) {
        case AIR_AND_GROUND:
            return true;
        case GROUND:
            return !UnitStats.isFlying(type);
        case AIR:
            return UnitStats.isFlying(type);
        default:
            return false;
        }
    }
    
    public boolean canAttackTarget(Unit2 target) {
        UnitType type = target.getType();
        switch (type) {
        case MARTYR:
            // A martyr in flight counts as an air target
            if (target.getStatus(StatusType.MARTYR_FLIGHT) != null) {
                return this != GROUND;
            }
        // A martyr without the flight status has no break above, so it falls through to here and
        // is judged by its type alone.
        default:
            return canAttack(type);
        }
    }
}
