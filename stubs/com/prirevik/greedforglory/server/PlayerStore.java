/*
 * Stand-in server's memory: one account's player and that player's village, seeded with a
 * village where the home jobs can be tried (the tutorial done), or for a new player with the
 * tutorial's small starting village (the tutorial at its first step), and changed by the tutorial's
 * steps, the name and the referral code the client sends, by the buildings the client
 * reports placed or moved and by the avatar it chooses, for as long as the server runs; the raid on
 * the village it reports at each login; its events and news: a few news items, and one timed
 * event (cheaper resource fills, running from an hour before the server started for two days) that
 * one item announces; the opponents it makes up for the player to attack, and the list of battles
 * the player was matched into in this run, with a battle made up for each id it was asked about
 * and did not know; the campaign: its stages on each map with the stars and completions the player
 * won (battles the client reports, skips paid with diamonds), the villages of its stages, and the
 * achievements that list the expansion maps; a ruined kingdom castle in the village, and the troops
 * the kingdom gives to it (the WarStore's). Part of the stand-in game server (see
 * StandInServer). The server keeps one for each account id.
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.battle.AccountInfo;
import com.prirevik.greedforglory.battle.AchievementLevel;
import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.AttackSnapshotMessage;
import com.prirevik.greedforglory.battle.BattleLogs;
import com.prirevik.greedforglory.battle.AvatarAppearance;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BattleActionMessage;
import com.prirevik.greedforglory.battle.BattleLog;
import com.prirevik.greedforglory.battle.BootDataMessage;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChestReward;
import com.prirevik.greedforglory.battle.CompleteCampaignQuestMessage;
import com.prirevik.greedforglory.battle.EditorSaveData;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.EventMessage;
import com.prirevik.greedforglory.battle.EventScheduleData;
import com.prirevik.greedforglory.battle.EventsMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.GetLevelMessage;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.battle.ObstacleDataMessage;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.battle.OpenChestRequest;
import com.prirevik.greedforglory.battle.OpenChestResult;
import com.prirevik.greedforglory.battle.PrizeType;
import com.prirevik.greedforglory.battle.PrivateUserInfoMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.ResourceUpdateMessage;
import com.prirevik.greedforglory.battle.RevengeMessage;
import com.prirevik.greedforglory.battle.StartSkirmishResponseMessage;
import com.prirevik.greedforglory.battle.SpawnMessage;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.UserDataMessage;
import com.prirevik.greedforglory.battle.ViewBattleResponseMessage;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.kw.battle.messages.StageType;
import com.prirevik.greedforglory.kw.game.TreasureChestRewards;
import com.prirevik.grunt.core.GruntMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayerStore {
    private final BattleActionMessage user = new BattleActionMessage();
    private final UserDataMessage playerState = new UserDataMessage();
    private final PrivateUserInfoMessage account = new PrivateUserInfoMessage();
    private final WorldDataMessage world = new WorldDataMessage();
    private final EventScheduleData timedEvents = new EventScheduleData();
    private final EventsMessage news = new EventsMessage();
    private final List<AchievementMessage> achievements = new ArrayList<>();
    private long nextId = 1;
    private final Random random = new Random();
    /** The battles the player was matched into in this run, oldest first. */
    private final List<FindMatchResponseMessage> battles = new ArrayList<>();
    /** The campaign's stages, one list per map (by UnitKind ordinal), in order. */
    private final List<List<LevelStatusMessage>> campaign = new ArrayList<>();
    /** The diamonds a stage's skip costs (the price the campaign map shows). */
    static final int SKIP_COST = 50;

    /** The snapshots (army and record) the client sent of its battles, by combat id. */
    private final Map<String, AttackSnapshotMessage> snapshots = new HashMap<>();

    /** The referral code the player entered, "" for none. */
    private String referredBy = "";

    /** A fresh player, with the starting village, whose user id is the account id. */
    public PlayerStore(long accountId) {
        user.userId = accountId;
        user.name = "Player" + user.userId;
        // Level 4 lets walls take traps (the level of a level-1 trap shop).
        user.level = 4;
        // Below the caps of 1000 plus the storages' (2500 each at level 1), so collecting works.
        user.gold = 2000;
        user.food = 2000;
        user.diamonds = 250;
        user.creationTime = new Date();
        user.tutorialComplete = true;
        account.referralCode = "GFG" + user.userId;
        world.worldId = nextId++;
        // Grid positions are cells from the board's centre; a building's position is its centre,
        // so odd-sized buildings stand on half cells.
        // At town centre level 4 the build shop offers more of most types, and a trap shop.
        addBuilding(BuildingType.TOWN_CENTER, 4, 0, 0);
        addBuilding(BuildingType.BUILDER_SHOP, -6, 0);
        addBuilding(BuildingType.BUILDER_SHOP, -6, 3);
        addBuilding(BuildingType.GOLD_MINE, 5.5f, 0.5f);
        // At the last level of its table, so it offers overtime.
        addBuilding(BuildingType.IRON_QUARRY, 13, 5.5f, 4.5f);
        addBuilding(BuildingType.GOLD_HOARD, 0.5f, 5.5f);
        addBuilding(BuildingType.IRON_PIT, -3.5f, 5.5f);
        addBuilding(BuildingType.BARRACKS, 0.5f, -5.5f);
        addBuilding(BuildingType.BALLISTA, 5.5f, -5.5f);
        addBuilding(BuildingType.TRAP_SHOP, 5.5f, -9.5f);
        // A row of walls; the first holds a snap vines trap with one shot of its three left.
        long firstWall = addBuilding(BuildingType.WALL, -2.5f, 9.5f);
        for (int i = 1; i < 5; i++) {
            addBuilding(BuildingType.WALL, -2.5f + i, 9.5f);
        }
        addTrap(TrapType.SNAP_VINES, firstWall, -2.5f, 9.5f, 1);
        addBuilding(BuildingType.TRAINING_GROUNDS, -3.5f, -10.5f);
        long camp = addBuilding(BuildingType.WAR_CAMP, -8.5f, -6.5f);
        for (int i = 0; i < 3; i++) {
            addUnit(UnitType.KNIGHT, camp, -9 + i, -6);
        }
        world.unitCounts.put(UnitType.KNIGHT, 1);
        // A ruined kingdom castle, to repair; troops may be asked for at once.
        addBuilding(BuildingType.KINGDOM_CASTLE, 0, 10, 10);
        world.troopRequestTime = new Date(1);
        addObstacle(ObstacleType.TREE_1, -14, -14);
        addObstacle(ObstacleType.ROCK_1, 14, -12);
        addObstacle(ObstacleType.BUSH, -12.5f, 14.5f);
        addObstacle(ObstacleType.STUMP_1, 15.5f, 15.5f);
        addObstacle(ObstacleType.TREASURE_CHEST, 12.5f, -3.5f);
        // A dig site, to dig for treasure.
        addObstacle(ObstacleType.TREASURE_X_SMALL, -12.5f, 8.5f);
        world.storageState.put(ResourceType.GOLD, 10000);
        world.storageState.put(ResourceType.IRON, 10000);
        addEvents();
        addCampaign();
        // The dragon pack's app achievement lists its map (locked without the app).
        AchievementMessage dragonApp = new AchievementMessage();
        dragonApp.type = AchievementType.CITY_OF_DRAGONS_APP;
        dragonApp.level = AchievementLevel.BRONZE;
        achievements.add(dragonApp);
    }

    /**
     * A new player, whose tutorial starts at its first step, in the tutorial's starting village: a
     * level 1 town centre, one builder's hut, a war camp to house the troops the tutorial trains
     * and the obstacles, the rest to be built in the tutorial; gold and iron below the cap of a
     * village without storages, so the orcs' gold can be taken.
     */
    public static PlayerStore newPlayer(long accountId) {
        PlayerStore store = new PlayerStore(accountId);
        store.startTutorial();
        return store;
    }

    private void startTutorial() {
        user.level = 1;
        user.gold = 750;
        user.food = 750;
        user.tutorialComplete = false;
        playerState.tutorialStep = TutorialStep.START;
        world.buildings.clear();
        world.traps.clear();
        world.units.clear();
        world.unitCounts.clear();
        addBuilding(BuildingType.TOWN_CENTER, 0, 0);
        addBuilding(BuildingType.BUILDER_SHOP, -6, 0);
        addBuilding(BuildingType.WAR_CAMP, -8.5f, -6.5f);
    }

    /** The tutorial's step the client recorded; END leaves the tutorial done. */
    public synchronized void setTutorialStep(TutorialStep step) {
        playerState.tutorialStep = step;
        user.tutorialComplete = step == TutorialStep.END;
    }

    public synchronized TutorialStep getTutorialStep() {
        return playerState.tutorialStep;
    }

    /** The name the player chose (SetPlayerName1), for the next login. */
    public synchronized void setName(String name) {
        user.name = name;
    }

    public synchronized String getName() {
        return user.name;
    }

    /** Keeps the referral code of the player who invited this one. */
    public synchronized void enterReferralCode(String referralCode) {
        referredBy = referralCode;
    }

    public synchronized String getReferredBy() {
        return referredBy;
    }

    public WorldDataMessage getWorld() {
        return world;
    }

    /** The player's record, as the login sends it (the kingdom store keeps its kingdom's name). */
    public BattleActionMessage getUser() {
        return user;
    }

    /** A made-up village of another player at the given level, to visit (not one of the battles). */
    public synchronized FindMatchResponseMessage villageToVisit(int level) {
        return makeVillage(level, 100 * level, 100 * level);
    }

    /** The boot data the login answers with; the account id is this store's player's. */
    public synchronized BootDataMessage boot(long accountId) {
        long now = System.currentTimeMillis();
        world.snapshotTime = new Date(now);
        world.refreshTime = new Date(now);
        world.resourceState.put(ResourceType.GOLD, user.gold);
        world.resourceState.put(ResourceType.IRON, user.food);
        world.resourceState.put(ResourceType.DIAMONDS, user.diamonds);
        BootDataMessage boot = new BootDataMessage();
        boot.user = user;
        boot.playerState = playerState;
        boot.account = account;
        boot.world = world;
        boot.timedEvents = timedEvents;
        boot.levelStatuses = campaign;
        boot.achievements.achievements = achievements;
        // The server's game time runs with real time.
        boot.lastRealTime = now;
        boot.lastGameTime = now;
        return boot;
    }

    /** The account as the list of this device's accounts shows it. */
    public synchronized AccountInfo accountInfo() {
        AccountInfo info = new AccountInfo();
        info.id = user.userId;
        info.name = user.name;
        for (ActionMessage building : world.buildings) {
            if (building.buildingType == BuildingType.TOWN_CENTER) {
                info.townCenterLevel = building.level;
            }
        }
        return info;
    }

    /**
     * The attacks on the player since the last login: one raid, an hour before, by the player
     * after this one, who won and took a tenth of the gold and iron the player holds and up to ten
     * of the player's glory. The store does not take them from its player.
     */
    public synchronized BattleLog attacksSinceLastLogin() {
        AttackRecord raid = new AttackRecord();
        raid.attackerId = user.userId + 1;
        raid.attackerName = "Player" + raid.attackerId;
        raid.defenderId = user.userId;
        raid.defenderName = user.name;
        raid.victory = true;
        raid.stars = 1;
        raid.destruction = 40;
        raid.timestamp = new Date(System.currentTimeMillis() - 60 * 60_000L);
        // The columns the client reads as the gold, iron and glory the raid took (fillNotice).
        raid.battleStart = (long) (user.gold / 10);
        raid.attackerPoints = user.food / 10;
        raid.defenderPoints = -Math.min(user.trophies, 10);
        BattleLog attacks = new BattleLog();
        attacks.battles.add(raid);
        return attacks;
    }

    /** The events and news the player reads on the events screen. */
    public synchronized EventsMessage getNews() {
        return news;
    }

    /** The news item of the running timed event, which the client shows the player at login. */
    public synchronized EventMessage getEventPrompt() {
        return news.events.get(0);
    }

    /** The timed event, cheaper resource fills, and the news: the event's, a welcome and a tip. */
    private void addEvents() {
        long now = System.currentTimeMillis();
        timedEvents.ids.add(EntityId.CHEAPER_RESOURCE_FILL);
        timedEvents.starts.add(new Date(now - 60 * 60_000L));
        timedEvents.ends.add(new Date(now + 2 * 24 * 60 * 60_000L));
        addNews("events/cheaper_fill", "Cheaper Fills!", "For two days, filling your gold and iron costs 30% fewer diamonds.\\nVisit the Treasure shop.", "Great!");
        addNews("events/welcome", "Welcome, " + user.name, "Build up your village, train your army and join a kingdom.", "OK");
        addNews("events/walls", "Tip: Walls", "Walls slow attackers down and can hold traps.", "OK");
    }

    private void addNews(String imagePath, String heading, String body, String buttonText) {
        EventMessage item = new EventMessage();
        item.imagePath = imagePath;
        item.heading = heading;
        item.body = body;
        item.buttonText = buttonText;
        news.events.add(item);
    }

    /** The player has rated the game or chosen never to: later logins say so (RatedApp1). */
    public synchronized void rateApp() {
        account.ratedApp = true;
    }

    /**
     * Makes up a defended village for the player to attack, at about the player's level: a town
     * centre, gold and iron storages holding loot, two ballistas, and two walls holding a snap
     * vines and a spike trap, with the battle's terms. The battle is listed in this run's battles.
     */
    public synchronized FindMatchResponseMessage findMatch() {
        int level = Math.max(1, user.level);
        FindMatchResponseMessage match = makeVillage(level, 300 + 100 * level, 300 + 100 * level);
        match.stageId = 0;
        battles.add(match);
        return match;
    }

    /**
     * A defended village at the given level whose storages hold the given loot: a town centre,
     * gold and iron storages, two ballistas, and two walls holding a snap vines and a spike trap,
     * with the battle's terms.
     */
    private FindMatchResponseMessage makeVillage(int level, int gold, int iron) {
        FindMatchResponseMessage match = new FindMatchResponseMessage();
        WorldDataMessage village = match.worldData;
        village.worldId = nextId++;
        Date now = new Date();
        village.snapshotTime = now;
        village.protectionTime = new Date(0);
        village.refreshTime = now;
        addBuilding(village, BuildingType.TOWN_CENTER, level, 0, 0, 0);
        addBuilding(village, BuildingType.GOLD_HOARD, 1, 5.5f, 0.5f, gold);
        addBuilding(village, BuildingType.IRON_PIT, 1, -4.5f, 0.5f, iron);
        addBuilding(village, BuildingType.BALLISTA, 1, 0.5f, 5.5f, 0);
        addBuilding(village, BuildingType.BALLISTA, 1, 0.5f, -4.5f, 0);
        long wall = addBuilding(village, BuildingType.WALL, 1, 8.5f, 8.5f, 0);
        addTrap(village, TrapType.SNAP_VINES, wall, 8.5f, 8.5f, 3);
        long spikeWall = addBuilding(village, BuildingType.WALL, 1, -7.5f, -7.5f, 0);
        addTrap(village, TrapType.SPIKE, spikeWall, -7.5f, -7.5f, 1);
        BattleActionMessage defender = match.action;
        defender.userId = nextId++;
        defender.name = "Opponent" + defender.userId;
        defender.level = level;
        defender.gold = gold;
        defender.food = iron;
        defender.creationTime = now;
        defender.tutorialComplete = true;
        defender.unitCounts.put(UnitType.KNIGHT, 2 * level);
        match.combatTime = now.getTime();
        match.difficultyLevel = level;
        match.playerLevel = user.level;
        match.gloryWin = 10 + 5 * level;
        match.gloryLoss = -(5 + 2 * level);
        match.startDate = now;
        match.combatId = "battle-" + village.worldId;
        match.combatSeed = random.nextLong();
        match.progress = 0f;
        return match;
    }

    /**
     * The campaign: on the orc map a battle, a stage won by joining a kingdom, three battles, one
     * won by winning a kingdom war and a last battle; on each other map four battles. Loot and difficulty rise stage by
     * stage; nothing is played yet.
     */
    private void addCampaign() {
        for (UnitKind map : UnitKind.values()) {
            List<LevelStatusMessage> stages = new ArrayList<>();
            int count = map == UnitKind.ORC ? 7 : 4;
            for (int i = 1; i <= count; i++) {
                LevelStatusMessage stage = new LevelStatusMessage();
                stage.levelId = map.name().toLowerCase() + "_" + i;
                stage.coin = 200 * i;
                stage.iron = 150 * i;
                stage.diamond = 2 + i;
                stage.stars = 0;
                stage.completions = 0;
                stage.stageType = map != UnitKind.ORC ? StageType.NONE
                        : i == 2 ? StageType.JOIN_KINGDOM : i == 6 ? StageType.WIN_KINGDOM_WAR : StageType.NONE;
                stages.add(stage);
            }
            campaign.add(stages);
        }
    }

    private LevelStatusMessage findStage(String levelId) {
        for (List<LevelStatusMessage> stages : campaign) {
            for (LevelStatusMessage stage : stages) {
                if (stage.levelId.equals(levelId)) {
                    return stage;
                }
            }
        }
        return null;
    }

    /**
     * A campaign stage's village (GetLevel1), a defended village whose storages hold the stage's
     * loot, at a level rising along the map, with the stage's id; null for a stage that is not
     * a battle or not known.
     */
    public synchronized FindMatchResponseMessage campaignLevel(GetLevelMessage request) {
        LevelStatusMessage stage = findStage(request.levelId);
        if (stage == null || stage.stageType != StageType.NONE) {
            return null;
        }
        int index = 0;
        for (List<LevelStatusMessage> stages : campaign) {
            if (stages.contains(stage)) {
                index = stages.indexOf(stage);
            }
        }
        FindMatchResponseMessage match = makeVillage(1 + index / 2, stage.coin, stage.iron);
        match.stageId = index + 1;
        return match;
    }

    /**
     * CompleteCampaignQuest1: a skip paid with diamonds (when the player has them) or a kingdom
     * stage met completes the stage; a battle with stars keeps the best stars (as the completions
     * of a battle stage) and gives the stage's diamonds the first time. The replies: the player's
     * new diamonds, if they changed, and the stage's new status; none for an unknown stage.
     */
    public synchronized List<GruntMessage> completeCampaignQuest(CompleteCampaignQuestMessage request) {
        List<GruntMessage> replies = new ArrayList<>();
        LevelStatusMessage stage = findStage(request.levelId);
        if (stage == null) {
            return replies;
        }
        int diamonds = user.diamonds;
        if (request.useDiamonds) {
            if (user.diamonds >= SKIP_COST) {
                user.diamonds -= SKIP_COST;
                stage.completions = stage.completions + 1;
            }
        } else if (stage.stageType != StageType.NONE) {
            stage.completions = Math.max(stage.completions, 1);
        } else if (request.stars > 0) {
            if (stage.completions == 0) {
                user.diamonds += stage.diamond;
            }
            stage.stars = Math.max(stage.stars, request.stars);
            stage.completions = Math.max(stage.completions, stage.stars);
        }
        if (user.diamonds != diamonds) {
            ResourceUpdateMessage update = new ResourceUpdateMessage();
            update.resource = ResourceType.DIAMONDS;
            update.amount = user.diamonds;
            replies.add(update);
        }
        replies.add(stage);
        return replies;
    }

    /** The battles the player was matched into in this run, oldest first. */
    public synchronized List<FindMatchResponseMessage> getBattles() {
        return new ArrayList<>(battles);
    }

    /**
     * The battle with the id, its village's world id; for an id it does not know, a battle made up
     * as a match is, under that id, and listed with the others.
     */
    public synchronized FindMatchResponseMessage getBattle(long battleId) {
        for (FindMatchResponseMessage battle : battles) {
            if (battle.worldData.worldId == battleId) {
                return battle;
            }
        }
        FindMatchResponseMessage battle = findMatch();
        battle.worldData.worldId = battleId;
        battle.combatId = "battle-" + battleId;
        return battle;
    }

    /** Keeps a building the client placed: the action names its id, type and position. */
    public synchronized void placeBuilding(ActionLogEntry action) {
        ActionMessage building = new ActionMessage();
        building.id = action.entityId;
        building.buildingType = BuildingType.valueOf(action.data);
        building.level = 1;
        building.position = action.position;
        world.buildings.add(building);
    }

    /** Moves the buildings to the positions of a layout saved in the editor. */
    public synchronized void moveBuildings(EditorSaveData layout) {
        for (ActionMessage building : world.buildings) {
            GridPosition position = layout.buildingPositions.get(building.id);
            if (position != null) {
                building.position = position;
            }
        }
    }

    /** Keeps the avatar the client chose (UserDisplay1) for the next login. */
    public synchronized void setAppearance(AvatarAppearance appearance) {
        user.appearance = appearance;
    }

    /**
     * Opens a chest: one diamond prize, of a higher tier for a key, diamond or kingdom open than
     * for a smash, which the client grants by its own rules; the opened chest leaves the village.
     */
    public synchronized OpenChestResult openChest(OpenChestRequest request) {
        ChestReward reward = new ChestReward();
        reward.type = PrizeType.DIAMONDS;
        reward.tier = request.smash ? 1 : 2;
        reward.amount = (int) TreasureChestRewards.getRewardAmount(reward.type, reward.tier);
        user.diamonds += reward.amount;
        world.obstacles.removeIf(obstacle -> obstacle.id == request.chestId);
        OpenChestResult result = new OpenChestResult();
        result.rewards.add(reward);
        return result;
    }

    private long addBuilding(BuildingType type, float x, float y) {
        return addBuilding(type, 1, x, y);
    }

    private long addBuilding(BuildingType type, int level, float x, float y) {
        return addBuilding(world, type, level, x, y, 0);
    }

    private long addBuilding(WorldDataMessage village, BuildingType type, int level, float x, float y, int stored) {
        ActionMessage building = new ActionMessage();
        building.id = nextId++;
        building.buildingType = type;
        building.level = level;
        building.position = position(x, y);
        building.storedResources = stored;
        village.buildings.add(building);
        return building.id;
    }

    private void addTrap(WorldDataMessage village, TrapType type, long wall, float x, float y, int shots) {
        SpawnMessage trap = new SpawnMessage();
        trap.id = nextId++;
        trap.trapType = type;
        trap.level = 1;
        trap.count = shots;
        trap.buildingId = wall;
        trap.position = position(x, y);
        village.traps.put(trap.id, trap);
    }

    /** A trap on the given wall, holding the given number of shots. */
    private void addTrap(TrapType type, long wall, float x, float y, int shots) {
        addTrap(world, type, wall, x, y, shots);
    }

    /** The village's first building of the type, or null. */
    public synchronized ActionMessage findBuilding(BuildingType type) {
        for (ActionMessage building : world.buildings) {
            if (building.buildingType == type) {
                return building;
            }
        }
        return null;
    }

    /** A troop given to the player, housed in the kingdom castle (which the village has). */
    public synchronized UnitDataMessage addCastleUnit(UnitType type) {
        ActionMessage castle = findBuilding(BuildingType.KINGDOM_CASTLE);
        addUnit(type, castle.id, castle.position.x, castle.position.y);
        return world.units.get(world.units.size() - 1);
    }

    /** A troop the player gave away leaves the village. */
    public synchronized void removeUnit(long unitId) {
        world.units.removeIf(unit -> unit.id == unitId);
    }

    /** A trained unit that lives in the given building. */
    private void addUnit(UnitType type, long home, float x, float y) {
        UnitDataMessage unit = new UnitDataMessage();
        unit.id = nextId++;
        unit.unitType = type;
        unit.level = 1;
        unit.buildingId = home;
        unit.position = position(x, y);
        world.units.add(unit);
    }

    private void addObstacle(ObstacleType type, float x, float y) {
        ObstacleDataMessage obstacle = new ObstacleDataMessage();
        obstacle.id = nextId++;
        obstacle.obstacleType = type;
        obstacle.position = position(x, y);
        world.obstacles.add(obstacle);
    }

    /** Keeps the client's snapshot of a battle (its army and record) for the log and the replay. */
    public synchronized void keepSnapshot(AttackSnapshotMessage snapshot) {
        snapshots.put(snapshot.combatId, snapshot);
    }

    /**
     * The battle logs: an attack record for each battle the player fought in this run (the client
     * sent its snapshot), newest first, with the result its record ends with; and one attack on
     * the player.
     */
    public synchronized BattleLogs battleLogs() {
        BattleLogs logs = new BattleLogs();
        logs.userID = user.userId;
        for (FindMatchResponseMessage match : battles) {
            if (snapshots.containsKey(match.combatId)) {
                logs.attackLog.battles.add(0, attackRecord(match, snapshots.get(match.combatId)));
            }
        }
        logs.defenseLog.battles.addAll(attacksSinceLastLogin().battles);
        return logs;
    }

    /** The battle with the id (its village's id) as it was recorded, or null. */
    public synchronized ViewBattleResponseMessage viewBattle(long battleId) {
        for (FindMatchResponseMessage match : battles) {
            AttackSnapshotMessage snapshot = snapshots.get(match.combatId);
            if (match.worldData.worldId == battleId && snapshot != null) {
                ViewBattleResponseMessage battle = new ViewBattleResponseMessage();
                battle.match = match;
                battle.snapshot = snapshot;
                return battle;
            }
        }
        return null;
    }

    /** Revenge: a made-up defended village of the attacker, as for FindMatch1. */
    public synchronized FindMatchResponseMessage revenge(RevengeMessage request) {
        FindMatchResponseMessage match = findMatch();
        match.action.userId = request.targetId;
        match.action.name = "Player" + request.targetId;
        return match;
    }

    /** A spar: a made-up village of the opponent; nothing is at stake and it is not logged. */
    public synchronized StartSkirmishResponseMessage skirmish(long opponentId) {
        StartSkirmishResponseMessage skirmish = new StartSkirmishResponseMessage();
        skirmish.match = findMatch();
        battles.remove(skirmish.match);
        skirmish.match.action.userId = opponentId;
        skirmish.match.action.name = "Player" + opponentId;
        skirmish.match.gloryWin = 0;
        skirmish.match.gloryLoss = 0;
        return skirmish;
    }

    /**
     * The record of a battle in the columns the client reads (AttackRecord.fillLog): gold, iron and
     * glory won in battleStart, attackerPoints and defenderPoints; stars and destruction as its
     * record's end line says ("... end stars=S progress=P gold=G iron=I"); the troops sent as its
     * deployments ("... spawn TYPE LEVEL X,Z"; those from a flag came with the flag).
     */
    private AttackRecord attackRecord(FindMatchResponseMessage match, AttackSnapshotMessage snapshot) {
        AttackRecord record = new AttackRecord();
        record.attackerId = user.userId;
        record.attackerName = user.name;
        record.defenderId = match.action.userId;
        record.defenderName = match.action.name;
        record.defenderLevel = match.action.level;
        record.battleId = match.worldData.worldId;
        record.seed = match.combatSeed;
        record.timestamp = match.startDate;
        record.recorded = snapshot != null;
        if (snapshot != null) {
            for (String line : snapshot.record.split("\n")) {
                String[] words = line.trim().split(" ");
                if (words.length >= 5 && words[1].equals("spawn") && !line.contains(" from ")) {
                    addTroop(record, UnitType.valueOf(words[2]), Integer.parseInt(words[3]));
                } else if (words.length > 1 && words[1].equals("end")) {
                    for (String word : words) {
                        String[] pair = word.split("=");
                        if (pair[0].equals("stars")) {
                            record.stars = Integer.parseInt(pair[1]);
                        } else if (pair[0].equals("progress")) {
                            record.destruction = (int) (100 * Float.parseFloat(pair[1]));
                        } else if (pair[0].equals("gold")) {
                            record.battleStart = Long.parseLong(pair[1]);
                        } else if (pair[0].equals("iron")) {
                            record.attackerPoints = Integer.parseInt(pair[1]);
                        }
                    }
                }
            }
            record.victory = record.stars > 0;
            record.defenderPoints = record.stars > 0 ? match.gloryWin * record.stars / 3 : match.gloryLoss;
        }
        return record;
    }

    /** One more troop of the type and level among the troops the record's attacker sent. */
    private static void addTroop(AttackRecord record, UnitType type, int level) {
        for (BarracksSlot slot : record.slots) {
            if (slot.unitType == type && slot.level == level) {
                slot.count++;
                return;
            }
        }
        BarracksSlot slot = new BarracksSlot();
        slot.unitType = type;
        slot.level = level;
        slot.count = 1;
        record.slots.add(slot);
    }

    private static GridPosition position(float x, float y) {
        GridPosition position = new GridPosition();
        position.x = x;
        position.y = y;
        return position;
    }
}
