/*
 * Extends the territory world with the state of one attack: the attacker's units in airUnits, the
 * defender's units in groundUnits, per-building server extras, a battle clock, and the score and
 * loot counters. update advances elapsed only while the battle runs and the tick is on a beat, and
 * it refreshes TargetingRules before the world's own update. Units enter through addAirUnit or
 * addGroundUnit, which stamp the spawn time and then register with the world. They leave through
 * removeUnit, which drops them from both side lists first. getEnemyUnits, getNeutralUnits and
 * getDefenders extend or rebuild shared arrays, so callers must not keep a result across calls.
 */
package com.prirevik.greedforglory.kw.game.entity;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.prirevik.greedforglory.ai.TargetingRules;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.CombatBuildingExtraMessage;
import com.prirevik.greedforglory.battle.Biome;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.render.model.ModelCache;
import com.prirevik.greedforglory.render.model.ModelFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The world of a fight: an attacked territory whose entities take part in combat. Beside the
 * territory it keeps the two sides (the attacker's deployed units, "in the air" list, and the
 * defender's units, on the ground), the destruction, stars and honor won, and the loot taken
 * and left; the rules in UpgradeScheduler move these.
 */
public class Battle extends World implements Grid {

    /** The server's capacity and stock of storage buildings, by building id. */
    private final LongMap<CombatBuildingExtraMessage> buildingExtras = new LongMap<>();

    private final Arena arena = new Arena(this);
    private final Deployer deployer = new Deployer(this);
    /** The attacker's deployed units. */
    private final Array<Unit> airUnits = new Array<>();
    /** The defender's fighting units. */
    private final Array<Unit> groundUnits = new Array<>();
    /**
     * Reused by getNeutralUnits, which clears and refills it on every call.
     */
    private final Array<Unit> neutralUnits = new Array<>();
    /**
     * Reused by getDefenders in the same way.
     */
    private final Array<Entity> defenders = new Array<>();
    private boolean running;
    private PrintStream logStream;
    /** Game time since the fight started, in ms. */
    private long elapsed;
    /**
     * destroyedCount over damageDenominator gives getProgress.
     */
    private int destroyedCount;
    private int damageDenominator;
    private int stage;
    private int honor;
    private int maxHonor;
    private int collectedGold;
    private int collectedIron;
    private int maxGold;
    private int maxIron;
    private boolean townCenterDestroyed;
    private int gloryLoss;
    private long owner;
    /** What the log stream writes: the battle's record. */
    private ByteArrayOutputStream record;

    /** recording: the fight is shown as it is played, with the timers of its buildings and obstacles. */
    public Battle(ModelFactory renderer, AssetManager assetManager, TweenManager tweenManager, Camera camera, ModelCache stats, boolean recording, Biome biome) {
        super(renderer, assetManager, tweenManager, camera, stats, false, recording, biome);
    }

    @Override
    public CombatBuildingExtraMessage getBuildingExtra(Building building) {
        // Looks the extra up by the building's id; LongMap.get returns null for an id that was
        // never passed to setBuildingExtra.
        return buildingExtras.get(building.getId());
    }

    public void setBuildingExtra(long buildingId, CombatBuildingExtraMessage extra) {
        buildingExtras.put(buildingId, extra);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public PrintStream getLogStream() {
        return logStream;
    }

    public void setLogStream(PrintStream logStream) {
        this.logStream = logStream;
    }

    public ByteArrayOutputStream getRecord() {
        return record;
    }

    public void setRecord(ByteArrayOutputStream record) {
        this.record = record;
    }

    public int getGloryLoss() {
        return gloryLoss;
    }

    public void setGloryLoss(int gloryLoss) {
        this.gloryLoss = gloryLoss;
    }

    public Arena getArena() {
        return arena;
    }

    public Deployer getDeployer() {
        return deployer;
    }

    /** The owner id of units the attacker gains in the battle (a vampire's bats): the attacking player. */
    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    /** Adds one of the attacker's units; it spawns at the current battle time. */
    public void addAirUnit(Unit unit) {
        // The spawn time comes from the battle clock, not wall time, so a unit added before the
        // fight runs gets 0 or the last elapsed value.
        unit.setSpawnTime(elapsed);
        airUnits.add(unit);
        addUnit(unit);
    }

    /** Adds one of the defender's units. */
    public void addGroundUnit(Unit unit) {
        unit.setSpawnTime(elapsed);
        groundUnits.add(unit);
        addUnit(unit);
    }

    @Override
    public void removeUnit(Unit2 unit) {
        // The casts to Unit mean a Unit2 that is not a Unit throws ClassCastException here.
        // Removing by identity from both lists is harmless when the unit is in only one of them.
        airUnits.removeValue((Unit) unit, true);
        groundUnits.removeValue((Unit) unit, true);
        // The side lists are emptied before the world's removal, so neither keeps a unit the world
        // no longer holds.
        super.removeUnit(unit);
    }

    /** The attacker's units. */
    public Array<Unit> getAllyUnits() {
        return airUnits;
    }

    /** The defender's units, those loaded with the territory among them. */
    public Array<Unit> getEnemyUnits() {
        // Sweeps the world's units on every call. A unit that does not target buildings and is in
        // neither side list is adopted as a defender, and it stays in groundUnits until
        // removeUnit. Each contains is a linear scan, so the sweep's cost grows with the square of
        // the unit count.
        for (int i = 0; i < units.size; i++) {
            Unit u = units.get(i);
            if (!u.targetsBuildings() && !groundUnits.contains(u, true) && !airUnits.contains(u, true)) {
                groundUnits.add(u);
            }
        }
        return groundUnits;
    }

    /** Units of neither side (the territory's villagers and builders). */
    public Array<Unit> getNeutralUnits() {
        // Calls getEnemyUnits first, so this call may also adopt new defenders. Whatever is then
        // in neither side list counts as neutral, including a unit that targets buildings but was
        // never added as an attacker.
        neutralUnits.clear();
        Array<Unit> enemies = getEnemyUnits();
        for (int i = 0; i < units.size; i++) {
            Unit u = units.get(i);
            if (!airUnits.contains(u, true) && !enemies.contains(u, true)) {
                neutralUnits.add(u);
            }
        }
        return neutralUnits;
    }

    public Array<Unit> getAttackers() {
        return airUnits;
    }

    /** The defender's units and standing defence buildings. */
    public Array<Entity> getDefenders() {
        defenders.clear();
        defenders.addAll(getEnemyUnits());
        // Only buildings with health above zero and a defence type per BuildingStats are included,
        // so a destroyed defence drops out on the next call.
        for (int i = 0; i < buildings.size; i++) {
            Building b = buildings.get(i);
            if (b.getHealth() > 0 && BuildingStats.isDefenseBuilding(b.getBuildingType())) {
                defenders.add(b);
            }
        }
        return defenders;
    }

    /** A destroyed wall leaves the territory, and with it its connectors. */
    public void removeWall(Building2 wall) {
        removeBuilding(wall);
    }

    /** Once a wall falls, every attacker chooses its way again: the gap may be shorter. */
    public void onWallRemoved(int wallIndex) {
        // Clearing leaves each attacker with an empty action queue, and getCurrentAction returns
        // null until something assigns it new actions.
        for (int i = airUnits.size - 1; i >= 0; --i) {
            airUnits.get(i).clearActions();
        }
    }

    /** Campaign stages come in waves; a battle against a village has none. */
    public boolean hasWaves() {
        return false;
    }

    @Override
    public void update(long time, boolean onBeat) {
        // An off-beat update or a stopped battle leaves elapsed and the defences' targeting
        // untouched, but the world itself still updates.
        if (running && onBeat) {
            elapsed += time;
            TargetingRules.updateDefences();
        }
        super.update(time, onBeat);
    }

    public long getElapsed() {
        return elapsed;
    }

    /** Buildings that count toward destruction: all but walls. */
    public static boolean countsForProgress(Building2 building) {
        return building.getBuildingType() != BuildingType.WALL;
    }

    public int getDamageDenominator() {
        return damageDenominator;
    }

    public void setDamageDenominator(int damageDenominator) {
        this.damageDenominator = damageDenominator;
    }

    public int getDestroyedCount() {
        return destroyedCount;
    }

    public void setDestroyedCount(int destroyedCount) {
        this.destroyedCount = destroyedCount;
    }

    /** Share of the counted buildings destroyed, 0 to 1. */
    public float getProgress() {
        // Guards the zero denominator; for example, 7 destroyed out of 20 counted gives 0.35.
        return damageDenominator == 0 ? 0 : (float) destroyedCount / damageDenominator;
    }

    /** Stars won, 0 to 3. */
    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public boolean isTownCenterDestroyed() {
        return townCenterDestroyed;
    }

    public void setTownCenterDestroyed(boolean townCenterDestroyed) {
        this.townCenterDestroyed = townCenterDestroyed;
    }

    public int getHonor() {
        return honor;
    }

    public void setHonor(int honor) {
        this.honor = honor;
    }

    public int getMaxHonor() {
        return maxHonor;
    }

    public void setMaxHonor(int maxHonor) {
        this.maxHonor = maxHonor;
    }

    /** Gold still lying in the territory that the attacker can take. */
    public int getCoins() {
        // addCollected never clamps, so this is maxGold minus whatever was added; for example, a
        // maximum of 5000 with 1200 collected leaves 3800.
        return maxGold - collectedGold;
    }

    public int getIron() {
        // Iron uses the same reckoning: maxIron minus collectedIron.
        return maxIron - collectedIron;
    }

    public int getCollectedGold() {
        return collectedGold;
    }

    public int getCollectedIron() {
        return collectedIron;
    }

    /**
     * Adds to both totals at once, so pass 0 for the resource that was not taken.
     */
    public void addCollected(int gold, int iron) {
        collectedGold += gold;
        collectedIron += iron;
    }

    public int getMaxGold() {
        return maxGold;
    }

    public int getMaxIron() {
        return maxIron;
    }

    public void setMaxLoot(int maxGold, int maxIron) {
        // Only the ceilings are set and the collected amounts are kept, so getCoins and getIron
        // drop by any loot already added.
        this.maxGold = maxGold;
        this.maxIron = maxIron;
    }

    /** The fight's clock is running, so its countdown ending ends it. */
    public boolean isOver() {
        return running;
    }
}
