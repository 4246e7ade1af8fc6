/*
 * Fixed table of bonus lengths in milliseconds: two bonuses last 24 hours and one lasts one hour;
 * every other id has no entry.
 */
package com.prirevik.greedforglory.kw.game;

import com.prirevik.greedforglory.battle.EntityId;

import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

final class DurationMap extends EnumMap<EntityId, Long> {
    DurationMap(Class<EntityId> keyType) {
        super(keyType);
        put(EntityId.HALF_PRICE_BUILDING_FINISH, TimeUnit.HOURS.toMillis(24));
        put(EntityId.CHEAPER_WALLS, TimeUnit.HOURS.toMillis(24));
        put(EntityId.BONUS_DIAMONDS_TEMP, TimeUnit.HOURS.toMillis(1));
    }
}
