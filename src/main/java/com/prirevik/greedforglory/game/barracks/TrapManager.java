/*
 * Builds, refills and researches traps on a GameState and charges the Player through
 * ResourceSpender: iron for traps, refills and research, and diamonds to finish research early.
 * Research state lives in GameState's research level, research trap and research end time, and an
 * end time of 0 means nothing is being researched. startTrapResearch fills these fields, and
 * applyCompletedTrapResearch clears them and lifts placed traps to the new level. researchTrap,
 * completeTrapResearch and finishTrapResearch begin an ActionManager action, run the throwing
 * method and end the action; on a GameException they cancel it and send the error to the owner as
 * an OwnerEvent.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Trap2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

public abstract class TrapManager {

  /**
   * Checks a free builder, the town center unlock level and free trap space, in that order. It
   * then charges iron for a full ammo load at this type's researched level, e.g. 4 ammo at cost 5
   * is 20 iron. No trap is added to inputState here.
   */
  public static void buildTrap(TrapType type, GameState inputState, Player player, long currentTime)
      throws GameException {
    if (ConstructionTime.countFreeBuilders(inputState, currentTime) < 1) {
      throw new GameException(ErrorCode.NO_FREE_BUILDERS);
    }

    if (TrapStats.getKeepLevel(type) > inputState.getTownCenterLevel()) {
      throw new GameException(ErrorCode.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
    }

    // Holds the trap space capacity from getTrapShopLevel, which is 0 when no finished trap shop
    // exists.
    int trapShopLimit = getTrapShopLevel(inputState, player);

    // A limit of 0 means there is no finished trap shop, and a limit equal to getMaxTrapLimit
    // means upgrading cannot help; any other limit can still be raised. E.g. 8 used plus supply 2
    // against a limit of 9 below the maximum fails with TRAP_LIMIT_REACHED.
    if (getTrapSpaceUsed(inputState) + TrapStats.getSupply(type) > trapShopLimit) {
      if (trapShopLimit == 0) {
        throw new GameException(ErrorCode.NEED_TRAP_SHOP_TO_BUILD_TRAPS);
      } else if (trapShopLimit == getMaxTrapLimit()) {
        throw new GameException(ErrorCode.TRAP_LIMIT_MAX);
      } else {
        throw new GameException(ErrorCode.TRAP_LIMIT_REACHED);
      }
    }

    ResourceSpender.spendResource(player, ResourceType.IRON,
        TrapStats.getAmmo(type) * TrapStats.getRefreshCost(type, inputState.getTrapLevel(type)),
        new String[] { "buy trap", type.name() });
  }

  /**
   * Returns the capacity of the first finished trap shop (build end time 0) at its level plus the
   * player's extra trap capacity. It returns 0 when no trap shop is finished, even if the player
   * has extra capacity.
   */
  public static int getTrapShopLevel(GameState inputState, Player player) {
    for (Building2 building : inputState.getBuildings()) {
      if ((building.getBuildingType() != BuildingType.TRAP_SHOP) || (building.getBuildEndTime() != 0L)) {
        continue;
      }
      return BuildingStats.getCapacity(BuildingType.TRAP_SHOP, building.getLevel()) + player.getTrapCapacity();
    }
    return 0;
  }

  public static int getMaxTrapLimit() {
    // Top-level trap shop capacity plus a fixed 6; buildTrap compares its limit with this to
    // choose TRAP_LIMIT_MAX.
    return BuildingStats.getCapacity(BuildingType.TRAP_SHOP, BuildingStats.getMaxLevel(BuildingType.TRAP_SHOP)) + 6;
  }

  /**
   * Sums the supply taken by every trap placed in the given state.
   */
  public static int getTrapSpaceUsed(GameState inputState) {
    int totalTrapSpace = 0;
    for (Trap2 trap : inputState.getTraps()) {
      totalTrapSpace += TrapStats.getSupply(trap.getTrapType());
    }
    return totalTrapSpace;
  }

  public static void removeTrap(long wallId, GameState gameState) {
    gameState.removeTrap(wallId);
  }

  /**
   * Missing shots times the per-shot cost at the trap's own level, e.g. max 5, current 2 and cost
   * 4 give 12; a full trap gives 0.
   */
  public static int getTrapRefillCost(Trap2 trap) {
    return (TrapStats.getAmmo(trap.getTrapType()) - trap.getAmmo())
        * TrapStats.getRefreshCost(trap.getTrapType(), trap.getLevel());
  }

  /**
   * Does nothing when no trap has the building's id. A full trap costs 0 and is neither charged
   * nor counted for PREPARE_FOR_WAR; otherwise iron is spent before the ammo is restored.
   */
  public static void refillTrap(Building2 trapBuilding, GameState inputState, Player player) {
    Trap2 trap = inputState.getTrap(trapBuilding.getId());
    if (trap == null) {
      return;
    }

    int cost = getTrapRefillCost(trap);
    if (cost > 0) {
      ResourceSpender.spendResource(player, ResourceType.IRON, cost, new String[] { "refill trap" });
      trap.setAmmo(TrapStats.getAmmo(trap.getTrapType()));
      player.getAchievements().addProgress(player, AchievementType.PREPARE_FOR_WAR, 1);
    }
  }

  public static int getTotalRefillCost(GameState inputState) {
    int totalCost = 0;
    for (Trap2 trap : inputState.getTraps()) {
      totalCost += getTrapRefillCost(trap);
    }
    return totalCost;
  }

  /**
   * Charges each depleted trap separately and adds one achievement point per trap, e.g. two
   * depleted traps out of three give two charges and +2 progress.
   */
  public static void refillAllTraps(GameState inputState, Player player) {
    for (Trap2 trap : inputState.getTraps()) {
      int cost = getTrapRefillCost(trap);
      if (cost > 0) {
        ResourceSpender.spendResource(player, ResourceType.IRON, cost, new String[] { "refill all traps" });
        trap.setAmmo(TrapStats.getAmmo(trap.getTrapType()));
        player.getAchievements().addProgress(player, AchievementType.PREPARE_FOR_WAR, 1);
      }
    }
  }

  /**
   * Research starts at ActionManager's current action time; a GameException cancels the action and
   * reaches the owner, not the caller.
   */
  public static void researchTrap(TrapType traptype, Building2 building, GameState inputState, Player player) {
    try {
      ActionManager.beginAction(ActionType.RESEARCH_TRAP, building.getId(), null, traptype.name());
      startTrapResearch(traptype, building, inputState, player, ActionManager.getCurrentActionTime());
      ActionManager.endAction();
    } catch (GameException ge) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(ge));
    }
  }

  /**
   * Every check runs before payment: no research running, next level within the maximum, town
   * center unlock, the given building's level for that next level, and a finished trap shop. Only
   * then is iron charged and the research recorded, ending at currentTime plus the research time,
   * which also becomes the building's timer total.
   */
  public static void startTrapResearch(TrapType type, Building2 building, GameState inputState, Player player,
      long currentTime) throws GameException {
    if (inputState.getResearchEndTime() != 0) {
      throw new GameException(ErrorCode.ALREADY_RESEARCHING);
    }

    final int nextLevel = inputState.getTrapLevel(type) + 1;
    if (nextLevel > TrapStats.getMaxLevel(type)) {
      throw new GameException(ErrorCode.RESEARCH_AT_MAX_LEVEL);
    }
    final int unlockLevel = TrapStats.getKeepLevel(type);
    if (inputState.getTownCenterLevel() < unlockLevel) {
      throw new GameException(ErrorCode.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
    }
    final int libraryLevel = TrapStats.getLibraryLevel(type, nextLevel);
    if (building.getLevel() < libraryLevel) {
      throw new GameException(ErrorCode.NEED_TO_UPGRADE_LIBRARY);
    }
    boolean hasTrapShop = false;
    // Any finished trap shop is enough; a shop still being built has a nonzero build end time and
    // is skipped.
    for (Building2 trapShop : inputState.getBuildings()) {
      if (trapShop.getBuildingType() != BuildingType.TRAP_SHOP) {
        continue;
      }

      if (trapShop.getBuildEndTime() == 0) {
        hasTrapShop = true;
        break;
      }
    }
    if (!hasTrapShop) {
      throw new GameException(ErrorCode.NEED_TRAP_SHOP_TO_RESARCH_TRAPS);
    }

    int cost = TrapStats.getResearchCost(type, nextLevel);
    ResourceSpender.spendResource(player, ResourceType.IRON, cost,
        new String[] { "research trap", type.name(), Integer.toString(nextLevel) });

    inputState.setResearchLevel(nextLevel);
    inputState.setResearchTrap(type);
    long btDiff = TrapStats.getResearchTime(type, nextLevel);
    inputState.setResearchEndTime(currentTime + btDiff);
    building.setTimerTotalTime(btDiff);

  }

  /**
   * The debug path runs outside an action, so its GameException reaches the caller, and it passes
   * false, so the research must still be due. The other path sets the action time to currentTime
   * before applying.
   */
  public static void completeTrapResearch(Building2 building, GameState inputState, long currentTime, boolean isDebug)
      throws GameException {
    if (isDebug) {
      applyCompletedTrapResearch(building, inputState, currentTime, false);
    } else {
      try {
        ActionManager.beginAction(ActionType.COMPLETE_TRAP_RESEARCH, building.getId(), null, null);
        ActionManager.setCurrentActionTime(currentTime);
        applyCompletedTrapResearch(building, inputState, currentTime, isDebug);
        ActionManager.endAction();
      } catch (GameException ge) {
        ActionManager.cancelAction();
        EventBus.sendNow(new OwnerEvent(ge));
      }
    }
  }

  private static void applyCompletedTrapResearch(Building2 building, GameState inputState, long currentTime, boolean isDebug)
      throws GameException {
    // Fails when no research is running, or when it is not yet due and isDebug is false. E.g. an
    // end time of 1000 at time 900 fails unless forced, as speedUpTrapResearch does by passing
    // true.
    if (inputState.getResearchEndTime() == 0 || (inputState.getResearchEndTime() > currentTime && !isDebug)) {
      throw new GameException(ErrorCode.NOT_RESEARCHING);
    }
    TrapType researched = inputState.getResearchTrap();
    int level = inputState.getResearchLevel();

    inputState.setTrapLevel(researched, level);
    inputState.setResearchLevel(0);
    inputState.setResearchTrap((TrapType) null);
    inputState.setResearchEndTime(0L);
    building.setTimerTotalTime(0L);

    // Placed traps of the researched type take the new level unconditionally.
    for (Trap2 trap : inputState.getTraps()) {
      if (trap.getTrapType() == researched) {
        trap.setLevel(level);
      }
    }
  }

  public static void finishTrapResearch(Building2 building, GameState inputState, Player player) {
    try {
      ActionManager.beginAction(ActionType.FINISH_TRAP_RESEARCH, building.getId(), null, null);
      long currentTime = ActionManager.getCurrentActionTime();
      speedUpTrapResearch(building, inputState, player, currentTime);
      ActionManager.endAction();
    } catch (GameException ge) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(ge));
    }
  }

  /**
   * Pays diamonds for the ConstructionTime.difference between the research end time and now, and
   * only when the cost is positive. The trap name and level are read before
   * applyCompletedTrapResearch clears them, and the research then completes without the due check.
   */
  public static void speedUpTrapResearch(Building2 building, GameState inputState, Player player, long currentTime)
      throws GameException {
    int cost = ConstructionTime.getFinishCost(player, null,
        ConstructionTime.difference(inputState.getResearchEndTime(), currentTime));
    if (cost > 0) {
      ResourceSpender.spendResource(player, ResourceType.DIAMONDS, cost,
          new String[] { "finish research", inputState.getResearchTrap().name(),
              Integer.toString(inputState.getResearchLevel()) });
    }
    applyCompletedTrapResearch(building, inputState, currentTime, true);

  }

}
