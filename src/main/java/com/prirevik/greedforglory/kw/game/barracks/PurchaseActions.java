/*
 * Handles diamond purchases that unblock a player's logged action: buying missing gold or iron, or
 * finishing a pending timer at once, then replaying the original entry. Each purchase runs between
 * ActionManager.beginAction and endAction; a GameException instead leads to cancelAction and an
 * OwnerEvent sent right away. The replay opens its own action only after the purchase's action has
 * closed, so the two are logged one after the other. findNextFinishable and getRemainingTime read
 * the same build, upgrade, overtime and obstacle clear timers that purchaseForEntity completes.
 */
package com.prirevik.greedforglory.kw.game.barracks;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.ActionLogEntry;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.BarracksTraining;
import com.prirevik.greedforglory.game.barracks.BuildingActions;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.game.barracks.BuildingUpgrades;
import com.prirevik.greedforglory.game.barracks.ConstructionTime;
import com.prirevik.greedforglory.game.barracks.ObstacleManager;
import com.prirevik.greedforglory.game.barracks.ResourceSpender;
import com.prirevik.greedforglory.game.barracks.TreasureActions;
import com.prirevik.greedforglory.game.barracks.Overtime;
import com.prirevik.greedforglory.game.barracks.TrapManager;
import com.prirevik.greedforglory.game.barracks.UnitResearchManager;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.Entity;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Obstacle2;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.kw.game.event.DurationEvent;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

/**
 * Declared abstract and holds only static methods, so it is used through the class name.
 */
public abstract class PurchaseActions {
    /**
     * Buys `amount` gold or iron with diamonds inside one logged RESOURCE_UPSELL action. If that
     * succeeds and an entry is given, the entry's action is replayed afterwards as a separate
     * action. A GameException cancels the upsell, is reported through OwnerEvent, and the entry is
     * then never replayed.
     */
    public static void purchaseWithResource(Player player, GameState state, ActionLogEntry entry, ResourceType resource, int amount) {
        // Stays true unless the catch runs, and that alone decides whether the entry is replayed.
        boolean success = true;
        try {
            // Action data is "resource,amount", plus ",TYPE" when an entry exists, e.g.
            // "GOLD,500,UPGRADE".
            ActionManager.beginAction(ActionType.RESOURCE_UPSELL, player.getId(), null, resource + "," + amount + (entry == null?"":("," + entry.type.name())));
            // The entry's type name becomes the spend source tag, or null when no entry was given.
            applyUpsell(player, state, resource, amount, entry != null ? entry.type.name() : null);
            // Reached only when applyUpsell did not throw; on a GameException control jumps to the
            // catch instead.
            ActionManager.endAction();
        } catch (GameException e) {
            success = false;
            // The action begun above is cancelled rather than ended.
            ActionManager.cancelAction();
            // sendNow hands the error to listeners at once, not on a later update.
            EventBus.sendNow(new OwnerEvent(e));
        }
        // Runs only after the upsell action has ended, so the replay begins its own action.
        if(success && entry != null) {
            // applyUpsellAction catches its own GameException, so a failed replay does not undo
            // the resources already bought.
            applyUpsellAction(player, state, entry);
        }
    }

    /**
     * Storage is checked before anything is charged, so an overflowing purchase costs no diamonds.
     * Example: cap 10000, current 9800, amount 300 gives 10100 > 10000, which throws. Any resource
     * other than GOLD is read and written as iron.
     */
    public static void applyUpsell(Player player, GameState state, ResourceType resource, int amount, String source) throws GameException {
        // BuildingIncome gives the storage cap for this resource from the current state.
        int max = BuildingIncome.getResourceCap(resource, state);
        int current = resource == ResourceType.GOLD ? player.getGold() : player.getIron();
        // Reaching the cap exactly is allowed: 9800 + 200 = 10000 passes, only a sum above it
        // throws.
        if(current + amount > max) {
            if(resource == ResourceType.GOLD)
                throw new GameException(ErrorCode.NOT_ENOUGH_GOLD_STORAGE);
            throw new GameException(ErrorCode.NOT_ENOUGH_IRON_STORAGE);
        }
        // spend diamonds
        int diamondCost = TreasureActions.calculateFillGemCost(amount, player);
        // The source tag is passed only when a source is known.
        if(source == null)
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, diamondCost, "upsell");
        else
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, diamondCost, "upsell", source);
        // add resources
        if(resource == ResourceType.GOLD)
            player.setGold(current + amount, "upsell");
        else
            player.setIron(current + amount, "upsell");
    }

    /**
     * Returns the entity whose pending timer ends first, across building build, upgrade and
     * overtime timers and obstacle removal timers. A time of 0 or less means no timer. Returns
     * null when nothing is pending, and on equal times the first one found is kept.
     */
    public static Entity findNextFinishable(GameState state) {
        // entity and finishTime hold the best candidate so far; starting at Long.MAX_VALUE lets
        // any positive time win the first comparison.
        Entity entity = null;
        long finishTime = Long.MAX_VALUE;
        // building build/upgrade/overtime times
        for(Building2 building : state.getBuildings()) {
            // check build time
            long time = building.getBuildEndTime();
            // Strict < keeps the earlier-found entity on ties, and a building with several timers
            // competes with the earliest of them.
            if(time > 0 && time < finishTime) {
                finishTime = time;
                entity = building;
            }
            // check upgrade time
            time = building.getUpgradeEndTime();
            // Checked even when a build time was set, so the earliest of a building's timers
            // decides its place.
            if(time > 0 && time < finishTime) {
                finishTime = time;
                entity = building;
            }
            // check overtime time
            time = building.getOvertimeEndTime();
            if(time > 0 && time < finishTime) {
                finishTime = time;
                entity = building;
            }
        }
        // obstacle removal times
        for(Obstacle2 obstacle : state.getObstacles()) {
            // check obstacle removal time
            long time = obstacle.getClearEndTime();
            // Obstacles are checked after all buildings, so on a tie a building wins over an
            // obstacle.
            if(time > 0 && time < finishTime) {
                finishTime = time;
                entity = obstacle;
            }
        }
        // E.g. a build end of 500, an upgrade end of 0 and an obstacle clear end of 300 return the
        // obstacle.
        return entity;
    }

    /**
     * Milliseconds left on the entity's timer, measured against server time; negative once the
     * time has passed. A building uses the first set timer in the order build, upgrade, overtime,
     * and gives 0 if none is set. Any entity that is not an Obstacle2 is cast to Building2.
     */
    public static long getRemainingTime(Entity e) {
        // A building with no timer set returns 0, the same value as a timer that ends exactly now.
        long diff = 0;
        // obstacle behavior
        if(e instanceof Obstacle2) {
            // System time is converted to game time so it matches the stored end times; an end of
            // 10000 at game time 9400 gives 600.
            diff = ((Obstacle2)e).getClearEndTime() - GameClock.toGameTime(System.currentTimeMillis());
        }
        // building behavior
        else {
            Building2 building = ((Building2)e);
            // building time
            long finishTime = building.getBuildEndTime();
            // The build time takes precedence even when an upgrade or overtime time is also set.
            if(finishTime > 0) {
                diff = finishTime - GameClock.toGameTime(System.currentTimeMillis());
            }
            else {
                // upgrade time
                finishTime = building.getUpgradeEndTime();
                if(finishTime > 0) {
                    diff = finishTime - GameClock.toGameTime(System.currentTimeMillis());
                }
                else {
                    // overtime time
                    finishTime = building.getOvertimeEndTime();
                    if(finishTime > 0) {
                        diff = finishTime - GameClock.toGameTime(System.currentTimeMillis());
                    }
                }
            }
        }
        return diff;
    }

    /**
     * Finishes the entity's timer at once only when no builder is free at the entry's time, then
     * replays the entry. With a free builder the entity is left as is. `entry` must not be null,
     * because its time is read first.
     */
    public static void purchaseForEntity(final Player player, final GameState state, final ActionLogEntry entry, Entity entity) {
        boolean success = true;
        try {
            // Game time is read once and used both as the treasure dig's action data and as the
            // time the dig is finished at.
            long currentTime = state.getCurrentTime();
            // Builders are counted at the entry's logged time, not now. A null entry throws
            // NullPointerException here, which the GameException catch does not handle.
            int freeBuilders = ConstructionTime.countFreeBuilders(state, entry.actionTime.getTime());
            // With one or more free builders this whole block is skipped and control goes straight
            // to endAction and the replay.
            if (freeBuilders < 1) {
                if (entity instanceof Obstacle2) {
                    // Treasure digs carry the current game time as action data.
                    if (com.prirevik.greedforglory.kw.game.TreasureActions.isTreasure((Obstacle2) entity)) {
                        ActionManager.beginAction(ActionType.FINISH_DIG_FOR_TREASURE, entity.getId(), null,
                                String.valueOf(currentTime));
                        // The dig is finished at the same game time that was logged as its data.
                        com.prirevik.greedforglory.kw.game.TreasureActions.finishObstacle(currentTime, (Obstacle2) entity, state, player, ActionManager.getCurrentActionTime());
                    } else {
                        ActionManager.beginAction(ActionType.FINISH_OBSTACLE, entity.getId(), null, null);
                        // The action data becomes the value returned by finishObstacleNow.
                        ActionManager.setCurrentData(Integer.toString(ObstacleManager.finishObstacleNow((Obstacle2)entity, state, player, ActionManager.getCurrentActionTime(), false, -1)));
                    }
                } else {
                    Building2 b = (Building2) entity;

                    // Only one timer is finished: build first, then upgrade, then overtime, the
                    // same order getRemainingTime uses.
                    boolean isBuild = b.getBuildEndTime() > 0;
                    boolean isUpgrade = b.getUpgradeEndTime() > 0;
                    boolean isOvertime = b.getOvertimeEndTime() > 0;

                    // If none of the three timers is set, none of these branches begins an action.
                    if (isBuild) {
                        ActionManager.beginAction(ActionType.FINISH_BUILD, b.getId(), null, null);
                        BuildingActions.speedUpBuild((Building2) b, state, player, ActionManager.getCurrentActionTime());
                    } else if (isUpgrade) {
                        ActionManager.beginAction(ActionType.FINISH_UPGRADE, b.getId(), null, null);
                        BuildingUpgrades.finishUpgradeNow((Building2) b, state, player, ActionManager.getCurrentActionTime());
                    } else if (isOvertime) {
                        ActionManager.beginAction(ActionType.FINISH_OVERTIME, b.getId(), null, null);
                        // Overtime works on Building, so b is cast to it here.
                        Overtime.finishOvertimeAndCharge((Building) b, state, player, ActionManager.getCurrentActionTime());
                    }
                }
            }

            // One endAction closes whichever action one of the branches above began.
            ActionManager.endAction();
        } catch (GameException e) {
            success = false;
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
        // The entry is replayed even when nothing was finished, as long as no GameException was
        // thrown.
        if(success) {
            applyUpsellAction(player, state, entry);
        }
    }

    /**
     * Replays a logged entry as a new action with the same type, entity id, location and data. Any
     * exception thrown here is caught, so nothing escapes to the caller. If the target building or
     * obstacle no longer exists, the action still ends with nothing done.
     */
    private static void applyUpsellAction(Player player, GameState state, ActionLogEntry entry) {
        try {
            // The entity id is unboxed with longValue, so a null id throws NullPointerException,
            // which the GameException catch does not handle.
            ActionManager.beginAction(entry.type, entry.entityId.longValue(), entry.position, entry.data);
            // Only the default branch clears this; a case whose building or obstacle is gone still
            // counts as done.
            boolean success = true;
            switch (entry.type) {
                case PLACE_BUILDING:
                    // Placing changes no state here; only a DurationEvent for the entity id is
                    // sent.
                    EventBus.sendNow(new DurationEvent(entry.entityId.longValue()));
                    break;
                case UPGRADE:
                    // Each case looks its entity up again by id, and a null result skips the work.
                    Building2 b = state.getBuildingById(entry.entityId.longValue());
                    if(b != null) {
                        BuildingUpgrades.startUpgrade(b, state, player, ActionManager.getCurrentActionTime());
                    }
                    break;
                case REMOVE_OBSTACLE:
                    // The obstacle lookup takes the boxed entityId as is, unlike the building
                    // lookups.
                    Obstacle2 o = state.getObstacleById(entry.entityId);
                    if(o != null) {
                        ObstacleManager.startObstacleRemoval(o, state, player, ActionManager.getCurrentActionTime());
                    }
                    break;
                case TRAIN_UNIT:
                    // Data holds three comma-separated fields: a unit type name, then two
                    // integers. Fewer fields or non-numeric values throw unchecked exceptions that
                    // the GameException handler does not catch.
                    String[] data = entry.data.split(",");
                    Building2 barracks = state.getBuildingById(entry.entityId.longValue());
                    if(barracks != null)
                        BarracksTraining.trainUnitsInQueue(UnitType.valueOf(data[0]), Integer.parseInt(data[1]), barracks, state, player, ActionManager.getCurrentActionTime(), false, Integer.parseInt(data[2]));
                    break;
                case RESEARCH:
                    Building2 labBldg = state.getBuildingById(entry.entityId.longValue());
                    if(labBldg != null) {
                        // RESEARCH data is a bare UnitType name; valueOf throws
                        // IllegalArgumentException for any other string.
                        UnitResearchManager.startUnitResearch(UnitType.valueOf(entry.data), labBldg, state, player, ActionManager.getCurrentActionTime());
                    }
                    break;
                case RESEARCH_TRAP:
                    labBldg = state.getBuildingById(entry.entityId.longValue());
                    if(labBldg != null) {
                        // RESEARCH_TRAP data is a bare TrapType name, read the same way.
                        TrapManager.startTrapResearch(TrapType.valueOf(entry.data), labBldg, state, player, ActionManager.getCurrentActionTime());
                    }
                    break;
                case ADD_TRAP:
                    labBldg = state.getBuildingById(entry.entityId.longValue());
                    if(labBldg != null) {
                        // Data is "TRAPTYPE:id". The trap gets that id, the current level for its
                        // type, the building's position and full ammo.
                        String[] trapdata = entry.data.split(":");
                        TrapType trapType = TrapType.valueOf(trapdata[0]);
                        // buildTrap runs first, so if it throws a GameException the Trap below is
                        // never made or added.
                        TrapManager.buildTrap(trapType, state, player, ActionManager.getCurrentActionTime());

                        Trap t = new Trap(state, trapType);
                        // E.g. data "TRAPTYPE:42" gives the trap id 42; a missing part after the
                        // colon throws ArrayIndexOutOfBoundsException.
                        t.setId(Long.parseLong(trapdata[1]));
                        t.setLevel(state.getTrapLevel(trapType));
                        // The trap sits at the building's position and keeps the building's id as
                        // its link back.
                        t.setPosition(labBldg.getPosition());
                        t.setBuildingId(labBldg.getId());
                        t.setAmmo(TrapStats.getAmmo(trapType));

                        ((CityBuilder) Gdx.app.getApplicationListener()).getMainScreen().getWorld().attachTrapView(t);
                        state.addTrap(t);
                        // The view is attached and the trap added to the state before it is marked
                        // persistent.
                        t.setPersistent(true);
                    }
                    break;
                case OVERTIME:
                    labBldg = state.getBuildingById(entry.entityId.longValue());
                    if(labBldg != null) {
                        // Overtime works on Building, so the looked-up building is cast to it.
                        Overtime.startOvertime((Building) labBldg, state, player, ActionManager.getCurrentActionTime());
                    }
                    break;
                default:
                    // Any other entry type is cancelled and reported as UPSELL_ACTION_FAILED.
                    success = false;
                    break;
            }

            if (success) {
                ActionManager.endAction();
            } else {
                // Thrown inside the try so the catch below cancels the action and reports it like
                // any other failure.
                throw new GameException(ErrorCode.UPSELL_ACTION_FAILED);
            }
        } catch (GameException e) {
            // Only the replay's action is cancelled; the purchase before it has already ended.
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
        }
    }
}
