/*
 * Static methods drive one battle at a time through a shared Battle. loadCombat counts the
 * buildings and fills the static loot map, and recordBattleStart opens the text record and seeds
 * the battle's random. While the battle runs, countSpawns takes loot, scheduleBuilding advances
 * destruction, stars and glory, and recordUnitSpawn logs deployments. scheduleBattleEnd stops the
 * battle once and settles the attacker's trophies; an instance made by create applies that same
 * end with the arguments it stored, after logging the end cell. Because the loot map is static and
 * loadCombat clears it, setting up another battle discards whatever loot the previous one still
 * held.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.utils.ObjectIntMap;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The rules of a battle against a village. Destruction counts every building but walls; the
 * stars are one for half the village, one for its town centre and one for all of it; loot lies
 * in the village's storages and is taken as they are damaged, up to what the attacker's own
 * storages hold; the glory won grows with the stars. Only what happens while the battle runs
 * counts. The battle is recorded (start, deployments) in the battle's log stream. An instance is
 * a battle ended on the player's word, waiting to be closed.
 */
public class UpgradeScheduler {

    /** The shield the defender gets, "%d hours". */
    public static final String activeTextKey = "SHIELD_HOURS";
    public static final String nearlyDoneTextKey = "SHIELD_HOURS_MORE";
    /** Time to fight, in ms. */
    public static final long battleDuration = 180000L;
    /** Time to look at the village before the fight starts, in ms. */
    public static final long preparationDuration = 30000L;

    /** Loot left in each building of the current battle. */
    private static final ObjectIntMap<Building> loot = new ObjectIntMap<>();

    private final Battle battle;
    private final Player player;
    private final Player defender;
    private final boolean surrendered;
    private final boolean outOfTroops;
    /**
     * startX and startY appear only in the line that finish writes to the log.
     */
    private final int startX;
    private final int startY;
    private final int difficulty;

    private UpgradeScheduler(Battle battle, Player player, Player defender, boolean surrendered, boolean outOfTroops, int startX, int startY, int difficulty) {
        this.battle = battle;
        this.player = player;
        this.defender = defender;
        this.surrendered = surrendered;
        this.outOfTroops = outOfTroops;
        this.startX = startX;
        this.startY = startY;
        this.difficulty = difficulty;
    }

    /** A battle the player chose to end, from the cell of his first deployment. */
    public static UpgradeScheduler create(Battle battle, Player player, Player defender, boolean surrendered, boolean outOfTroops, int startX, int startY, int difficulty) {
        // This only stores its arguments; nothing is logged or changed until finish is called.
        return new UpgradeScheduler(battle, player, defender, surrendered, outOfTroops, startX, startY, difficulty);
    }

    /** Ends the battle; true when it may be retried (no star won). */
    public boolean finish() {
        // The end line is written even if the battle has already stopped; scheduleBattleEnd then
        // leaves the trophies alone and only reports whether the stage is still 0.
        PrintStream log = battle.getLogStream();
        if (log != null) {
            log.println("end " + startX + "," + startY + (surrendered ? " surrendered" : ""));
        }
        return scheduleBattleEnd(battle, player, defender, surrendered, outOfTroops, 0, 0, difficulty);
    }

    /** The gold "next opponent" costs at a town centre level. */
    public static int getNextCost(int difficulty) {
        // The cost is quadratic in the level, with anything below 1 counted as 1: level 3 costs 50
        // * 3 * 3 = 450, and level 0 or -2 costs 50.
        return 50 * Math.max(1, difficulty) * Math.max(1, difficulty);
    }

    /**
     * Sets the battle up from the match: the buildings that count, the loot in each storage, the
     * glory at stake, and the defender's buildings count; progress carries a battle already under
     * way (a share of the buildings destroyed).
     */
    public static void loadCombat(Battle battle, Player defender, Player player, int difficulty, long startTime, int gloryWin, int gloryLoss, float progress) {
        // Clearing drops any loot left over from the previous battle, because the map is static
        // and shared by all battles.
        loot.clear();
        int count = 0;
        int gold = 0;
        int iron = 0;
        for (Building b : battle.getBuildings()) {
            // Only buildings that countsForProgress accepts add to the denominator and to the
            // count given to the defender.
            if (Battle.countsForProgress(b)) {
                count++;
            }
            ResourceType type = BuildingStats.getResourceType(b.getBuildingType());
            // A building with a resource type and stock above 0 becomes a loot source; an empty
            // storage gets no entry, so countSpawns never takes from it. Every type other than
            // GOLD adds to the iron total.
            if (type != null && b.getStoredResources() > 0) {
                loot.put(b, b.getStoredResources());
                if (type == ResourceType.GOLD) {
                    gold += b.getStoredResources();
                } else {
                    iron += b.getStoredResources();
                }
            }
        }
        battle.setOwner(player.getId());
        battle.setDamageDenominator(count);
        // progress is a fraction of the counted buildings, and the cast truncates it: 0.4 of 25
        // gives 10 destroyed, while 0.45 of 25 gives (int) 11.25 = 11.
        battle.setDestroyedCount((int) (progress * count));
        battle.setMaxLoot(gold, iron);
        battle.setMaxHonor(gloryWin);
        battle.setGloryLoss(gloryLoss);
        // Stars and honor are worked out at once from the counts just set, so a resumed battle
        // starts with the stars it already has. For example, if getProgress reads 0.5 and the town
        // centre stands, the stage is 1 and the honor is gloryWin / 3.
        battle.setStage(starsFor(battle));
        battle.setHonor(honorFor(battle));
        defender.setBuildings(count);
    }

    /** A building was destroyed: destruction, stars and glory move on. True while no star is won. */
    public static boolean scheduleBuilding(Battle battle, Building building, Player player, Player defender, int goldCap, int ironCap, int difficulty) {
        // Once the battle stops, a destroyed building changes nothing; the return value still
        // tells whether the stage is 0.
        if (!battle.isRunning()) {
            return battle.getStage() == 0;
        }
        if (Battle.countsForProgress(building)) {
            battle.setDestroyedCount(battle.getDestroyedCount() + 1);
        }
        // The town centre's flag is set apart from the count, whether or not the town centre
        // counts for progress.
        if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
            battle.setTownCenterDestroyed(true);
        }
        // Stars are recomputed from scratch each time, and honor follows the new stage; for
        // example, the town centre falling at progress 0.3 gives stage 1.
        battle.setStage(starsFor(battle));
        battle.setHonor(honorFor(battle));
        PrintStream log = battle.getLogStream();
        if (log != null) {
            // Each line holds the elapsed time, the word destroyed and the building's id.
            log.println(battle.getElapsed() + " destroyed " + building.getId());
        }
        return battle.getStage() == 0;
    }

    /**
     * A building took damage: the share of its loot that the damage is of its hitpoints is taken
     * (all that is left once it falls), each resource up to the attacker's cap. Returns the amount
     * taken; with apply, the attacker's gold and iron grow by it.
     */
    public static int countSpawns(Battle battle, Building building, float damage, Player player, int goldCap, int ironCap, boolean apply) {
        // Nothing is taken outside a running battle, from a building without a loot entry (not a
        // storage, or empty when loaded), or for damage of zero or less.
        if (!battle.isRunning() || !loot.containsKey(building) || damage <= 0) {
            return 0;
        }
        int left = loot.get(building, 0);
        // A standing building gives the damage's share of its max health times its stored amount,
        // rounded up and capped by what is left: 150 damage on 2000 max health with 1000 stored
        // takes ceil(75.0) = 75. A fallen building gives everything left.
        int taken = building.getHealth() <= 0 ? left : Math.min(left, (int) Math.ceil(damage / building.getMaxHealth() * building.getStoredResources()));
        ResourceType type = BuildingStats.getResourceType(building.getBuildingType());
        // The take is cut to the attacker's free space: goldCap 5000 with 4950 gold lets at most
        // 50 through, and a player at or over the cap gets 0. Non-gold loot is checked against the
        // iron cap.
        if (type == ResourceType.GOLD) {
            taken = Math.max(0, Math.min(taken, goldCap - player.getGold()));
        } else {
            taken = Math.max(0, Math.min(taken, ironCap - player.getIron()));
        }
        // A full attacker leaves both the building's loot and the battle's totals untouched.
        if (taken <= 0) {
            return 0;
        }
        // Only what was taken leaves the building, so loot the attacker had no room for stays
        // there for a later hit.
        loot.put(building, left - taken);
        if (type == ResourceType.GOLD) {
            battle.addCollected(taken, 0);
        } else {
            battle.addCollected(0, taken);
        }
        // Without apply, only the battle's collected totals move and the player's resources stay
        // as they are.
        if (apply) {
            if (type == ResourceType.GOLD) {
                player.addGold(taken, "battle");
            } else {
                player.addIron(taken, "battle");
            }
        }
        return taken;
    }

    /**
     * The battle ends (time up, no troops left, surrender): the clock stops, and the glory won or
     * lost goes to the attacker. True when it may be retried (no star won).
     */
    public static boolean scheduleBattleEnd(Battle battle, Player player, Player defender, boolean surrendered, boolean outOfTroops, int goldCap, int ironCap, int difficulty) {
        // Only the first call stops the battle and settles the trophies; later calls only report
        // the stage.
        if (battle.isRunning()) {
            battle.setRunning(false);
            // Any star earns the current honor, and no star applies gloryLoss as it stands:
            // maxHonor 30 with 2 stars adds 20, while 10 trophies with a gloryLoss of -15 become
            // max(0, -5) = 0.
            int glory = battle.getStage() > 0 ? battle.getHonor() : battle.getGloryLoss();
            player.setTrophies(Math.max(0, player.getTrophies() + glory));
            PrintStream log = battle.getLogStream();
            if (log != null) {
                log.println(battle.getElapsed() + " end stars=" + battle.getStage() + " progress=" + battle.getProgress()
                        + " gold=" + battle.getCollectedGold() + " iron=" + battle.getCollectedIron()
                        + (surrendered ? " surrendered" : "") + (outOfTroops ? " no-troops" : ""));
            }
        }
        return battle.getStage() == 0;
    }

    /**
     * The fight starts: the attacker's shield drops (unless this is a replay), the battle's chance
     * starts from its seed and the battle's record opens with the match's terms.
     */
    public static void recordBattleStart(long startTime, int buildings, Player player, String combatId, long combatSeed, boolean isReplay, long stageId, Battle battle) {
        if (!isReplay) {
            player.setShieldEndTime(0L);
        }
        // Each start makes a fresh buffer and stream, replacing the previous battle's record; the
        // stream flushes on every println.
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        battle.setRecord(record);
        battle.setLogStream(new PrintStream(record, true));
        // What happens by chance in the battle follows from its seed, so its replay plays the same.
        battle.getRandom().setSeed(combatSeed);
        battle.getLogStream().println("start " + combatId + " seed=" + combatSeed + " stage=" + stageId + " at=" + startTime + " buildings=" + buildings);
    }

    /** A unit was deployed: the record gets its time, type, place and the flag it came from. */
    public static void recordUnitSpawn(Unit unit, long spawnTime, UnitType createType) {
        // The unit's game state must be a Battle, or the cast throws ClassCastException; with no
        // record open, nothing is written.
        PrintStream log = ((Battle) unit.getGameState()).getLogStream();
        if (log != null) {
            // Only x and z of the position are written; the y coordinate is left out.
            log.println(spawnTime + " spawn " + unit.getType() + " " + unit.getLevel() + " " + unit.getPosition().x + "," + unit.getPosition().z
                    + (createType != null ? " from " + createType : ""));
        }
    }

    private static int starsFor(Battle battle) {
        // Each condition adds one star on its own: progress 0.5 gives 1, adding the town centre
        // gives 2, and full destruction with the town centre gives 3. The town centre alone at
        // progress 0.2 gives 1.
        int stars = 0;
        if (battle.getProgress() >= 0.5f) {
            stars++;
        }
        if (battle.isTownCenterDestroyed()) {
            stars++;
        }
        if (battle.getProgress() >= 1f) {
            stars++;
        }
        return stars;
    }

    /** A third of the glory at stake per star. */
    private static int honorFor(Battle battle) {
        // The product comes before the division: maxHonor 20 with 2 stars gives 40 / 3 = 13, not 2
        // * (20 / 3) = 12.
        return battle.getMaxHonor() * battle.getStage() / 3;
    }
}
