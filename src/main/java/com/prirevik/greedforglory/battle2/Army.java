/*
 * Counts the fighting units in the village screen's world, leaving out those owned by the kingdom
 * castle; BattleMenu and BattleSelectScreen read this count to show or gate attacking.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;

/**
 * The troops trained in the player's village, ready to attack: its fighting units, those of the
 * kingdom castle aside.
 */
public class Army {

    private final BaseGameplayScreen village;

    public Army(BaseGameplayScreen village) {
        this.village = village;
    }

    public int getTroopCount() {
        World world = village.getWorld();
        // With no world loaded yet there are no troops, so the count is 0 rather than a null
        // dereference.
        if (world == null) {
            return 0;
        }
        // Looked up once per call, before the loop, so each unit is compared against the same
        // castle owner id.
        long castleId = LeagueUtils.getCastleId(world);
        int count = 0;
        for (Unit unit : world.getUnits()) {
            // A unit counts only when both hold, e.g. a combatant owned by the castle is skipped,
            // as is any non-combatant.
            if (UnitStats.isCombatant(unit.getType()) && unit.getOwnerId() != castleId) {
                count++;
            }
        }
        return count;
    }
}
