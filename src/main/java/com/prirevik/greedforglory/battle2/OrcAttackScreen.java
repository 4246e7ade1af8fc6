/*
 * Builds a scripted attack that needs no server match. The constructor gives AttackScreen the
 * world's town-center level, its gold and iron caps, and six new level-1 wizards. The first show
 * loads a hand-made FindMatchResponseMessage as the level. startBattle marks the battle as fought,
 * and dispose uses that mark to advance the main screen's tutorial helper. The loaded and fought
 * flags are the only state kept here.
 */
package com.prirevik.greedforglory.battle2;

import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UnitDataMessage;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.kw.game.entity.World;
import com.prirevik.greedforglory.render.model.LoadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The tutorial's battle against the orcs: the player's village sends the tutorial's band of
 * wizards against the orcs' camp next to it, a stronghold whose orcs flee into it and a hoard of
 * the gold they stole. The camp and the wizards are the tutorial's own, so the battle needs no
 * match from the server; it is played and ended by the battle's rules like any attack, and once
 * fought, leaving it moves the tutorial on.
 */
public class OrcAttackScreen extends AttackScreen {
    /** The wizards the tutorial lends the player for the battle. */
    private static final int WIZARDS = 6;
    /** The gold the orcs hold. */
    private static final int ORC_GOLD = 500;

    private boolean loaded;
    private boolean fought;

    /** The battle of the player of the world (its level and caps) against the orcs. */
    public OrcAttackScreen(CityBuilder game, World world) {
        // The level and caps are read from the world once, when the screen is constructed.
        super(game, world.getTownCenterLevel(), BuildingIncome.getResourceCap(ResourceType.GOLD, world),
                BuildingIncome.getResourceCap(ResourceType.IRON, world), createWizards(world), null, -1, game.getSkin(), false, false);
    }

    /** The wizards, numbered as the world's units are; they are no kingdom's (no castle: -1). */
    private static List<Unit> createWizards(World world) {
        List<Unit> wizards = new ArrayList<>();
        for (int i = 0; i < WIZARDS; i++) {
            Unit wizard = new Unit(null, UnitType.WIZARD);
            // Each wizard takes the world's next unit id when it is created.
            wizard.setId(world.getNextUnitId());
            wizard.setLevel(1);
            // The level is set before health, and health is set to the maximum, so each wizard
            // starts at full health.
            wizard.setHealth(wizard.getMaxHealth());
            wizards.add(wizard);
        }
        return wizards;
    }

    /** Shown the first time: the orcs' camp is loaded. */
    @Override
    public void show() {
        super.show();
        // The flag stops a second show, such as coming back from another screen, from loading the
        // camp again.
        if (!this.loaded) {
            this.loaded = true;
            this.loadLevel(Collections.singletonList(createOrcCamp()), LoadMode.FULL);
        }
    }

    /** The orcs' camp as the battle's match: no glory to win or lose, the orcs' gold to take. */
    private FindMatchResponseMessage createOrcCamp() {
        FindMatchResponseMessage match = new FindMatchResponseMessage();
        Date now = new Date();
        WorldDataMessage camp = match.worldData;
        // Snapshot and refresh times are now. The protection time is the epoch, which has long
        // passed.
        camp.snapshotTime = now;
        camp.protectionTime = new Date(0);
        camp.refreshTime = now;
        // The stronghold has id 1, stands at the grid origin and stores nothing. Its returned id
        // is what the orcs are attached to.
        long stronghold = addBuilding(camp, BuildingType.ORC_STRONGHOLD, 1, 0, 0, 0);
        // The hoard has id 2, stands at (5.5, 0.5) and stores ORC_GOLD, which is 500.
        addBuilding(camp, BuildingType.GOLD_HOARD, 2, 5.5f, 0.5f, ORC_GOLD);
        // Three orcs with ids 10 to 12 stand in a row at y = -4. Their x values are -3 + 3 * i,
        // giving -3, 0 and 3 (for i = 2: -3 + 6 = 3).
        for (int i = 0; i < 3; i++) {
            UnitDataMessage orc = new UnitDataMessage();
            orc.id = 10 + i;
            orc.unitType = UnitType.ORC;
            orc.level = 1;
            orc.buildingId = stronghold;
            orc.position = position(-3 + 3 * i, -4);
            camp.units.add(orc);
        }
        // The defender is user 0, named Orcs, at level 1, and is marked as having completed the
        // tutorial.
        match.action.userId = 0;
        match.action.name = "Orcs";
        match.action.level = 1;
        match.action.creationTime = now;
        match.action.tutorialComplete = true;
        // The combat time is the current time in milliseconds since the epoch.
        match.combatTime = now.getTime();
        match.difficultyLevel = 1;
        // Only playerLevel comes from the real player. Every other field of the match is fixed.
        match.playerLevel = this.cityBuilder.getPlayerData().getLevel();
        match.startDate = now;
        match.combatId = "orcs";
        return match;
    }

    private static long addBuilding(WorldDataMessage camp, BuildingType type, long id, float x, float y, int stored) {
        ActionMessage building = new ActionMessage();
        building.id = id;
        building.buildingType = type;
        building.level = 1;
        building.position = position(x, y);
        building.storedResources = stored;
        camp.buildings.add(building);
        // The id is returned so the caller can attach units to this building.
        return id;
    }

    private static GridPosition position(float x, float y) {
        GridPosition position = new GridPosition();
        position.x = x;
        position.y = y;
        return position;
    }

    @Override
    protected void startBattle() {
        super.startBattle();
        // The mark is set only after the parent has started the battle, so leaving before the
        // start does not move the tutorial on.
        this.fought = true;
    }

    /** Leaving a battle that was fought moves the tutorial on (to the repairs, or to the orcs' gold). */
    @Override
    public void dispose() {
        super.dispose();
        EditorHelper home = this.cityBuilder.getMainScreen();
        // A missing main screen or tutorial helper skips the advance, and it does not stop the
        // disposal, which has already run.
        if (this.fought && home != null && home.tutorialHelper != null) {
            home.tutorialHelper.advance();
        }
    }
}
