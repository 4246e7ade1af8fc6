/*
 * An EnumMap that fills itself at construction with a stats object for every unit type, so every
 * UnitType constant has an entry. Combat units and civilians map to their own stats classes
 * through getInstance; every remaining constant gets one shared anonymous BaseUnitStats.
 */
package com.prirevik.greedforglory.kw.game.data.unit;

import com.prirevik.greedforglory.battle.UnitType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The per-level stats of every unit type, keyed by UnitType. Types without a stats class of their
 * own share one empty BaseUnitStats.
 */
final class TypedEnumMap<K extends Enum<K>, V> extends EnumMap<K, V> {
    /**
     * keyType must be UnitType.class and V BaseUnitStats: the puts below fill the map with those.
     */
    @SuppressWarnings("unchecked")
    TypedEnumMap(Class<K> keyType) {
        super(keyType);
        // The double cast through Map<?, ?> lets this generic map be filled as UnitType to
        // BaseUnitStats. The cast is unchecked, so with any other keyType the first put fails,
        // because EnumMap rejects keys of the wrong enum class.
        Map<UnitType, BaseUnitStats> stats = (Map<UnitType, BaseUnitStats>) (Map<?, ?>) this;
        // Each type takes the object its stats class returns from getInstance at this moment.
        stats.put(UnitType.ELVEN_ARCHER, ArcherStats.getInstance());
        stats.put(UnitType.BAT, BatStats.getInstance());
        stats.put(UnitType.BRUTE, BruteStats.getInstance());
        stats.put(UnitType.DRAGON, DragonStats.getInstance());
        stats.put(UnitType.DRUID, DruidStats.getInstance());
        stats.put(UnitType.FIRE_DEMON, FireDemonStats.getInstance());
        stats.put(UnitType.GOBLIN_MANIAC, GoblinManiacStats.getInstance());
        stats.put(UnitType.GRIFFIN, GriffinStats.getInstance());
        stats.put(UnitType.HALFLING, HalflingStats.getInstance());
        stats.put(UnitType.HEALER, HealerStats.getInstance());
        stats.put(UnitType.KNIGHT, KnightStats.getInstance());
        stats.put(UnitType.MARTYR, MartyrStats.getInstance());
        stats.put(UnitType.PHANTOM, PhantomStats.getInstance());
        stats.put(UnitType.RAM, RamStats.getInstance());
        stats.put(UnitType.STONE_GOLEM, StoneGolemStats.getInstance());
        stats.put(UnitType.VAMPIRE, VampireStats.getInstance());
        stats.put(UnitType.WIZARD, WizardStats.getInstance());
        stats.put(UnitType.YETI, YetiStats.getInstance());
        // Civilians
        stats.put(UnitType.BUILDER, HumanWorkerStats.getInstance());
        stats.put(UnitType.VILLAGER, ElvenFemaleStats.getInstance());
        stats.put(UnitType.KINGDOM_BUILDER, KingdomBuilderStats.getInstance());
        stats.put(UnitType.ORC, OrcStats.getInstance());
        // DEFAULT and the flags: one shared empty instance with every array null.
        BaseUnitStats defaultStats = new BaseUnitStats() {
        };
        // Runs after the explicit puts, so containsKey leaves those entries alone and only fills
        // gaps; a new UnitType constant gets the shared default unless it is added above.
        for (UnitType type : UnitType.values()) {
            if (!stats.containsKey(type)) {
                stats.put(type, defaultStats);
            }
        }
    }
}
