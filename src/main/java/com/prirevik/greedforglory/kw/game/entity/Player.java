/*
 * Holds one player's account state as plain fields filled by the login and by later server
 * updates, and announces changes to some of them through EventBus. Each announcing setter stores
 * its value first and then calls changed, which dispatches a SourceConfigEvent with the matching
 * Config only after setLoaded(true). The login must therefore fill the record before setting that
 * flag, or every field it writes fires an event. Setters for level, xp, keys, trophies, capacities
 * and most timers stay silent. Army totals, the remaining shield time and campaign lookups are
 * computed on each call from the stored maps and lists, not cached.
 */
package com.prirevik.greedforglory.kw.game.entity;

import com.prirevik.greedforglory.assets.ErrorCodes.Language;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.AvatarSlot;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BattleCounter;
import com.prirevik.greedforglory.battle.BattleState;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.Gender;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.kw.Tutorial;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.EventFactory;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.badlogic.gdx.utils.Array;

/**
 * The record of a player: what the player owns and has done. The login fills it
 * (ModelConverter.buildBattleAction); once loaded, resource and name changes are dispatched as
 * SourceConfigEvents.
 */
public class Player {

    private long id;
    /**
     * Starts empty rather than null, so getName stays non-null until setName stores a null.
     */
    private String name = "";
    private int level;
    private int xp;
    private int gold;
    private int iron;
    private int diamonds;
    private int keys;
    /** Treasure chests the player's kingdom has won that the player has yet to open. */
    private int kingdomChests;
    private int trophies;
    private long creationTime;
    private long itemTime;
    /** The kingdom (clan) the player belongs to, or null. */
    private String kingdomName;
    /** The kingdom the player belongs to (0: none). */
    private long kingdomId;
    /** The flag of the player's kingdom, or null. */
    private BattleCounter kingdomFlag;
    /**
     * Once setUnitCounts replaces it, the caller's map is held by reference. getUnits and
     * getUnitPower sum it on every call and return 0 for a null map.
     */
    private Map<UnitType, Integer> unitCounts = new EnumMap<>(UnitType.class);
    private Map<String, Integer> spellCounts = new HashMap<>();
    private final AchievementTracker achievements = new AchievementTracker();
    /** The player's tutorial: the home player's is the game's (CityBuilder.getTutorial), another's as its record says. */
    private Tutorial tutorial = new Tutorial(TutorialStep.START);
    private long shieldEndTime;
    private int difficulty;
    private int rewardLevel;
    private int buildings;
    /** Game time the revenge shield ends (0: none); attacking back clears it. */
    private long revengeShieldTime;
    private long lastAttackTime;
    private boolean underAttack;
    /** Named settings the server keeps for the player, such as the "tut9982" tutorial variant. */
    private Map<String, String> settings = new HashMap<>();
    /** When each special event was activated for the player. */
    private BattleState battleState = new BattleState();
    /**
     * Stays false until setLoaded(true), and while it is false, changed drops every event.
     */
    private boolean loaded;
    private Language language;
    /** True once the player has rated the app, so the game stops asking. */
    private boolean ratedApp;
    private int wallCapacity;
    private int trapCapacity;
    private int armyCapacity;
    private int stamina;
    /** Stamina comes back every 3 hours instead of every 22 while the player has a bonus. */
    private int staminaBonus;
    /** When stamina last came back (game time). */
    private long lastRegenTime;
    private boolean vipAccess;
    /** True while the player's resource boost runs: mines produce a quarter more. */
    private boolean boost;
    /** Boosts the player has in hand. */
    private int boostCharges;
    /** Start of the player's current 22-hour window (game time). */
    private long windowStartTime;
    /** True when upgrades cost the player a quarter less. */
    private boolean discount;
    /** When the speed-up cooldown started (game time). */
    private long cooldownStartTime;
    /** When the player last refilled (game time), and the refills left. */
    private long lastRefillTime;
    private int refillCount;
    /** How the player's avatar looks. */
    private final AvatarAppearance appearance = new AvatarAppearance();
    /** Set once the player has changed the avatar's base look; later changes cost diamonds. */
    private boolean customized;
    /** Ids of the avatar items the player has bought. */
    private final Set<String> ownedItems = new HashSet<>();
    /** Version codes of the expansion pack apps the player has. */
    private final Set<Integer> packages = new HashSet<>();
    private final Map<ActionType, Long> lastPurchaseTimes = new EnumMap<>(ActionType.class);
    /** Units the player has been given to deploy on top of the trained army. */
    private final List<BarracksSlot> barracksSlots = new ArrayList<>();
    /** The campaign's stages by map (UnitKind ordinal), in order, with what the player did in each. */
    private final List<Array<LevelStatusMessage>> levelStatuses = new ArrayList<>();
    /** The player's standing in the kingdom (the ruler starts wars, a member requests them). */
    private KingdomRank kingdomRank = KingdomRank.NONE;
    /** The kingdom's war: its id (0: none, -1: preparing) and the two kingdoms' scores. */
    private long currentWarId;
    private int warScore;
    private int opponentScore;
    /** When the player last asked the ruler for a war (wall-clock millis). */
    private long lastWarRequestMillis;
    /** The troops the player may still donate to the kingdom's war. */
    private int troopsAvailable;

    /**
     * Every announcing setter calls this after writing its field, so listeners that read the
     * record see the new value. Before loading, the value is stored but nobody is told.
     */
    private void changed(Config config) {
        if (loaded) {
            EventBus.dispatch(EventFactory.newSourceConfig(this, config));
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        changed(Config.NAME);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getGold() {
        return gold;
    }

    /** The tags say why the amount changed. */
    public void setGold(int gold, String... tags) {
        // Stored as given, with no floor, so a negative total is kept and still announced as GOLD.
        this.gold = gold;
        changed(Config.GOLD);
    }

    /**
     * Goes through setGold, so each add dispatches one GOLD event once loaded. The int sum wraps
     * on overflow: gold near Integer.MAX_VALUE plus a positive amount turns negative.
     */
    public void addGold(int amount, String tag) {
        setGold(gold + amount, tag);
    }

    public int getIron() {
        return iron;
    }

    public void setIron(int iron, String... tags) {
        this.iron = iron;
        changed(Config.IRON);
    }

    /**
     * Follows the same path as addGold, giving one IRON event per call once loaded.
     */
    public void addIron(int amount, String tag) {
        setIron(iron + amount, tag);
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds, String... tags) {
        this.diamonds = diamonds;
        changed(Config.DIAMONDS);
    }

    /** Treasure keys. */
    public int getKeys() {
        return keys;
    }

    public void setKeys(int keys) {
        this.keys = keys;
    }

    public int getKingdomChests() {
        return kingdomChests;
    }

    public void setKingdomChests(int kingdomChests) {
        this.kingdomChests = kingdomChests;
    }

    public int getTrophies() {
        return trophies;
    }

    public void setTrophies(int trophies) {
        this.trophies = trophies;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setItemTime(long itemTime) {
        this.itemTime = itemTime;
    }

    public String getKingdomName() {
        return kingdomName;
    }

    public void setKingdomName(String kingdomName) {
        // Announced under KINGDOM, the same constant setKingdomId and setKingdom use, so listeners
        // cannot tell which field moved.
        this.kingdomName = kingdomName;
        changed(Config.KINGDOM);
    }

    public long getKingdomId() {
        return kingdomId;
    }

    public void setKingdomId(long kingdomId) {
        this.kingdomId = kingdomId;
        changed(Config.KINGDOM);
    }

    public BattleCounter getKingdomFlag() {
        return kingdomFlag;
    }

    public void setKingdomFlag(BattleCounter kingdomFlag) {
        this.kingdomFlag = kingdomFlag;
        changed(Config.KINGDOM_FLAG);
    }

    /**
     * With no kingdom (a null name) this is false for any argument, null included.
     */
    public boolean hasKingdom(String name) {
        return kingdomName != null && kingdomName.equals(name);
    }

    /**
     * Keeps the caller's map itself, so the caller's later edits show up in getUnits and
     * getUnitPower.
     */
    public void setUnitCounts(Map<UnitType, Integer> unitCounts) {
        this.unitCounts = unitCounts;
    }

    public void setSpellCounts(Map<String, Integer> spellCounts) {
        this.spellCounts = spellCounts;
    }

    /**
     * Forwards to the tracker, which is the same object for the whole life of the record.
     */
    public void setAchievements(List<AchievementMessage> achievements) {
        this.achievements.setAchievements(achievements);
    }

    public AchievementTracker getAchievements() {
        return achievements;
    }

    public TutorialStep getTutorialStep() {
        // Reads the current tutorial's step, so replacing the tutorial through setTutorial or
        // setTutorialComplete changes what this returns.
        return tutorial.currentStep;
    }

    public void setTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    public void setTutorialComplete(boolean complete) {
        // Discards the old tutorial's progress: the new one starts at END when complete and back
        // at START otherwise.
        tutorial = new Tutorial(complete ? TutorialStep.END : TutorialStep.START);
    }

    /** Game time the shield ends (0 or less: no shield). */
    /** The shield's time left, in ms: 0 without one. */
    public long getShieldTimeRemaining() {
        // Converts the device's wall clock to game time before subtracting. For example,
        // shieldEndTime 90000 with game time 30000 gives 60000, and an end time already past gives
        // 0.
        return Math.max(0L, shieldEndTime - GameClock.toGameTime(System.currentTimeMillis()));
    }

    public long getShieldEndTime() {
        return shieldEndTime;
    }

    public void setShieldEndTime(long shieldEndTime) {
        this.shieldEndTime = shieldEndTime;
        changed(Config.SHIELD_END_TIME);
    }

    public long getRevengeShieldTime() {
        return revengeShieldTime;
    }

    public void setRevengeShieldTime(long revengeShieldTime) {
        this.revengeShieldTime = revengeShieldTime;
    }

    public void setLastAttackTime(long lastAttackTime) {
        this.lastAttackTime = lastAttackTime;
    }

    public void setUnderAttack(boolean underAttack) {
        this.underAttack = underAttack;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    /** Returns the setting under the key as an int, or 0 when the record has none. */
    public int getInt(String key) {
        // A missing key yields 0, and a value that is not a decimal integer makes Integer.parseInt
        // throw NumberFormatException.
        String value = settings.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public void setBattleState(BattleState battleState) {
        // A null state is replaced with an empty one, so getActivationTime and setActivationTime
        // always have a map to use. Times set earlier belong to the replaced object and are lost.
        this.battleState = battleState == null ? new BattleState() : battleState;
    }

    /** When the special event was activated for the player, 0 if never. */
    public long getActivationTime(EntityId event) {
        // The value is unboxed only after the null check, so an event never activated reports 0
        // instead of failing.
        Long time = battleState.entityTimes.get(event);
        return time == null ? 0 : time.longValue();
    }

    public void setActivationTime(EntityId event, long time) {
        // Writes into the current state object, so a later setBattleState swaps that object out
        // along with this entry.
        battleState.entityTimes.put(event, time);
    }

    /** The player's offset from UTC, from the device's time zone. */
    public long getTimeOffsetMillis() {
        // Asks for the offset at the current instant, so daylight saving is included; a zone at
        // UTC+2 returns 7200000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** The language the player reads the game in. */
    public void setLanguage(Language language) {
        this.language = language;
        changed(Config.LANGUAGE);
    }

    /**
     * The player's region in support reports: the language the player reads the game in, the
     * game's current one until the player has chosen one.
     */
    public Language getRegion() {
        return language != null ? language : Localizer.getCurrentLanguage();
    }

    public boolean isRatedApp() {
        return ratedApp;
    }

    public void setRatedApp(boolean ratedApp) {
        this.ratedApp = ratedApp;
    }

    /** Set once the login has filled the record; from then on changes are dispatched. */
    public void setLoaded(boolean loaded) {
        // Call this after the login has written every field; setting it back to false silences
        // events again.
        this.loaded = loaded;
    }

    /** Extra walls the player may build. */
    public int getWallCapacity() {
        return wallCapacity;
    }

    public void setWallCapacity(int wallCapacity) {
        this.wallCapacity = wallCapacity;
    }

    /** Extra trap supply the player has. */
    public int getTrapCapacity() {
        return trapCapacity;
    }

    public void setTrapCapacity(int trapCapacity) {
        this.trapCapacity = trapCapacity;
    }

    /** Extra housing the player has on top of the war camps. */
    public int getArmyCapacity() {
        return armyCapacity;
    }

    public void setArmyCapacity(int armyCapacity) {
        this.armyCapacity = armyCapacity;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getStaminaBonus() {
        return staminaBonus;
    }

    public long getLastRegenTime() {
        return lastRegenTime;
    }

    public void setLastRegenTime(long lastRegenTime) {
        this.lastRegenTime = lastRegenTime;
    }

    public boolean hasVipAccess() {
        return vipAccess;
    }

    public boolean hasBoost() {
        return boost;
    }

    public int getBoostCharges() {
        return boostCharges;
    }

    public long getWindowStartTime() {
        return windowStartTime;
    }

    public boolean hasDiscount() {
        return discount;
    }

    public long getCooldownStartTime() {
        return cooldownStartTime;
    }

    public long getLastRefillTime() {
        return lastRefillTime;
    }

    public int getRefillCount() {
        return refillCount;
    }

    public AvatarAppearance getAppearance() {
        return appearance;
    }

    public void setGender(Gender gender) {
        appearance.gender = gender;
    }

    /** Puts the item in the avatar's slot; a null id empties the slot. */
    public void setSlotItem(AvatarSlot slot, String itemId) {
        // A null id removes the slot's entry instead of storing null, so this method only ever
        // stores real item ids.
        if (itemId == null) {
            appearance.customizations.remove(slot);
        } else {
            appearance.customizations.put(slot, itemId);
        }
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public Set<String> getOwnedItems() {
        return ownedItems;
    }

    public void addOwnedItem(String itemId) {
        // The owned items form a set, so adding an id that is already owned changes nothing.
        ownedItems.add(itemId);
    }

    /** Whether the player has the expansion pack app of this version code. */
    public boolean hasPackage(int versionCode) {
        // The int is autoboxed, and membership needs the exact same version code.
        return packages.contains(versionCode);
    }

    public void addBarracksSlot(BarracksSlot slot) {
        barracksSlots.add(slot);
    }

    /** When the player last bought this item, 0 if never. */
    public long getLastPurchaseTime(ActionType item) {
        // An item never bought has no entry and reports 0.
        Long time = lastPurchaseTimes.get(item);
        return time == null ? 0 : time.longValue();
    }

    public void setLastPurchaseTime(ActionType item, long time) {
        lastPurchaseTimes.put(item, time);
    }

    /** As an opponent: how hard the match is, shown as stars. */
    public int getStars() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /** As an opponent: the level the battle's rewards are reckoned at. */
    public int getRewardLevel() {
        return rewardLevel;
    }

    public void setRewardLevel(int rewardLevel) {
        this.rewardLevel = rewardLevel;
    }

    /** As an opponent: the buildings of the village, walls aside. */
    public int getBuildings() {
        return buildings;
    }

    public void setBuildings(int buildings) {
        this.buildings = buildings;
    }

    /** The army's troops, by the unit counts. */
    public int getUnits() {
        // Adds the raw counts across all types; for example, 10 of one type and 3 of another give
        // 13.
        int total = 0;
        if (unitCounts != null) {
            for (Integer count : unitCounts.values()) {
                total += count;
            }
        }
        return total;
    }

    /** The army's strength: the housing space its troops fill. */
    public int getUnitPower() {
        // Weights each type's count by its housing space from UnitStats; for example, 10 units of
        // space 1 and 2 of space 5 give 10 + 10 = 20.
        int total = 0;
        if (unitCounts != null) {
            for (Map.Entry<UnitType, Integer> entry : unitCounts.entrySet()) {
                total += UnitStats.getHousingSpace(entry.getKey()) * entry.getValue();
            }
        }
        return total;
    }

    /** The statuses of one campaign map's stages (by UnitKind ordinal), in order; empty for a map without. */
    public Array<LevelStatusMessage> getLevelStatuses(int map) {
        // An index past the end returns a fresh empty Array that is never stored, so adding to it
        // changes nothing. A negative index passes the bound check and then throws from List.get.
        return map < levelStatuses.size() ? levelStatuses.get(map) : new Array<LevelStatusMessage>();
    }

    public void setLevelStatuses(List<List<LevelStatusMessage>> maps) {
        // Replaces every map, and the outer list's order becomes the map index that
        // getLevelStatuses uses.
        levelStatuses.clear();
        for (List<LevelStatusMessage> map : maps) {
            // Each list is copied into a new Array of the same size, so later changes to the given
            // lists do not reach the record.
            Array<LevelStatusMessage> stages = new Array<>(map.size());
            for (LevelStatusMessage status : map) {
                stages.add(status);
            }
            levelStatuses.add(stages);
        }
    }

    /** The status of the campaign stage with this level id, or null. */
    public LevelStatusMessage findLevelStatus(String levelId) {
        // Scans the maps in order and returns the first status whose levelId equals the argument;
        // every status needs a non-null levelId, because equals is called on it.
        for (Array<LevelStatusMessage> map : levelStatuses) {
            for (LevelStatusMessage status : map) {
                if (status.levelId.equals(levelId)) {
                    return status;
                }
            }
        }
        return null;
    }

    /** Whether the player has the expansion pack that this store product unlocks (its app). */
    public boolean ownsExpansion(String productId) {
        // Both conditions must hold for the same pack: its productId matches and its versionCode
        // is among the owned packages. A product listed under several packs succeeds if any one of
        // them is owned.
        for (ExpansionPack pack : Kingdoms.getKingdoms()) {
            if (pack.productId.equals(productId) && hasPackage(pack.versionCode)) {
                return true;
            }
        }
        return false;
    }

    public KingdomRank getKingdomRank() {
        return kingdomRank;
    }

    /** The player's kingdom as the server last told it (UserKingdomUpdate1): id 0 for none. */
    public void setKingdom(long kingdomId, String kingdomName, KingdomRank kingdomRank) {
        this.kingdomId = kingdomId;
        // kingdomName must be non-null because isEmpty is called on it. An empty name is stored as
        // null, so hasKingdom and getKingdomName treat it as no kingdom.
        this.kingdomName = kingdomName.isEmpty() ? null : kingdomName;
        this.kingdomRank = kingdomRank;
        // One KINGDOM event fires after all three fields are written, so listeners see a matching
        // id, name and rank.
        changed(Config.KINGDOM);
    }

    public long getCurrentWarId() {
        return currentWarId;
    }

    public int getWarScore() {
        return warScore;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    /** The kingdom's war as the server last told it (WarUpdate1). */
    public void setWar(long currentWarId, int warScore, int opponentScore) {
        this.currentWarId = currentWarId;
        this.warScore = warScore;
        this.opponentScore = opponentScore;
        // Dispatched once, after the war id and both scores are in place.
        changed(Config.KINGDOM_WAR);
    }

    public int getTroopsAvailable() {
        return troopsAvailable;
    }

    public void setTroopsAvailable(int troopsAvailable) {
        this.troopsAvailable = troopsAvailable;
    }

    public long getLastWarRequestMillis() {
        return lastWarRequestMillis;
    }

    public void setLastWarRequestMillis(long lastWarRequestMillis) {
        this.lastWarRequestMillis = lastWarRequestMillis;
    }
}
