/*
 * Building categories, plus a shared mutable set of the ones counted as generating.
 */
package com.prirevik.greedforglory.kw.game.data.building;

import java.util.EnumSet;
import java.util.Set;

public enum BuildingCategory {

    DEFAULT, TREASURE, AVATAR, SHIELD, ARMY, DEFENSES, RESOURCES, BUILDERS, VIP_ACCESS, TRAPS, TREASURE_CHEST;

    /**
     * Excludes DEFAULT, BUILDERS, VIP_ACCESS, TRAPS and TREASURE_CHEST.
     */
    public static Set<BuildingCategory> generatingTypes = EnumSet.of(TREASURE, AVATAR, RESOURCES, ARMY, DEFENSES, SHIELD);

    /**
     * Returns the shared set itself, not a copy, so changes through it are seen everywhere.
     */
    public static Set<BuildingCategory> getGeneratingTypes() {
        // Reads the field at call time, so a reassignment of generatingTypes is seen here too.
        return generatingTypes;
    }

}
