/*
 * Researches unit upgrades through the same GameState research slot as trap research.
 * startUnitResearch and startTrapResearch both refuse while the shared research end time is
 * nonzero, so units and traps are never researched at once. researchUnit, completeUnitResearch and
 * finishUnitResearch wrap the throwing methods in an ActionManager action and report a
 * GameException to the owner as an OwnerEvent. applyCompletedUnitResearch stores the new level and
 * upgrades existing units. canResearchAnything repeats the level checks for units and traps to
 * tell whether any research could start.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.TrapType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

public abstract class UnitResearchManager {
  /**
   * Research starts at ActionManager's current action time; errors go to the owner rather than the
   * caller.
   */
  public static void researchUnit(UnitType unit, Building2 building, GameState inputState, Player player) {
    try {
      ActionManager.beginAction(ActionType.RESEARCH, building.getId(), null, unit.name());
      startUnitResearch(unit, building, inputState, player, ActionManager.getCurrentActionTime());
      ActionManager.endAction();
    } catch (GameException ge) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(ge));
    }
  }

  /**
   * Unlike traps, a unit unlocks by barracks level and needs no trap shop. All checks come before
   * the iron charge, so a failed check spends nothing. The end time is currentTime plus the
   * research time for nextLevel, e.g. level 1 researches toward 2.
   */
  public static void startUnitResearch(UnitType type, Building2 building, GameState inputState, Player player,
      long currentTime) throws GameException {
    if (inputState.getResearchEndTime() != 0) {
      throw new GameException(ErrorCode.ALREADY_RESEARCHING);
    }

    final int nextLevel = inputState.getUnitLevel(type) + 1;
    if (nextLevel > UnitStats.getMaxLevel(type)) {
      throw new GameException(ErrorCode.RESEARCH_AT_MAX_LEVEL);
    }
    final int unlockLevel = UnitStats.getBarracksLevel(type);
    if (inputState.getBarracksLevel() < unlockLevel) {
      throw new GameException(ErrorCode.NEED_TO_UPGRADE_BARRACKS);
    }
    final int libraryLevel = UnitStats.getLibraryLevel(type, nextLevel);
    if (building.getLevel() < libraryLevel) {
      throw new GameException(ErrorCode.NEED_TO_UPGRADE_LIBRARY);
    }
    int cost = UnitStats.getResearchCost(type, nextLevel);
    ResourceSpender.spendResource(player, ResourceType.IRON, cost,
        new String[] { "research unit", type.name(), Integer.toString(nextLevel) });

    inputState.setResearchLevel(nextLevel);
    inputState.setResearchUnit(type);
    long btDiff = UnitStats.getResearchTime(type, nextLevel);
    inputState.setResearchEndTime(currentTime + btDiff);
    building.setTimerTotalTime(btDiff);
  }

  /**
   * As with traps, the debug path runs outside an action, lets the GameException reach the caller
   * and still requires the research to be due.
   */
  public static void completeUnitResearch(Building2 building, GameState inputState, long currentTime, boolean isDebug)
      throws GameException {
    if (isDebug) {
      applyCompletedUnitResearch(building, inputState, currentTime, false);
    } else {
      try {
        ActionManager.beginAction(ActionType.COMPLETE_RESEARCH, building.getId(), null, null);
        ActionManager.setCurrentActionTime(currentTime);
        applyCompletedUnitResearch(building, inputState, currentTime, isDebug);
        ActionManager.endAction();
      } catch (GameException ge) {
        ActionManager.cancelAction();
        EventBus.sendNow(new OwnerEvent(ge));
      }
    }
  }

  private static void applyCompletedUnitResearch(Building2 building, GameState inputState, long currentTime, boolean isDebug)
      throws GameException {
    // Throws when no research is running, or when it is not yet due unless isDebug is true.
    if (inputState.getResearchEndTime() == 0 || (inputState.getResearchEndTime() > currentTime && !isDebug)) {
      throw new GameException(ErrorCode.NOT_RESEARCHING);
    }
    UnitType researched = inputState.getResearchUnit();
    int level = inputState.getResearchLevel();

    inputState.setUnitLevel(researched, level);
    inputState.setResearchLevel(0);
    inputState.setResearchUnit((UnitType) null);
    inputState.setResearchEndTime(0L);
    building.setTimerTotalTime(0L);

    // Only units below the new level are raised, and their health resets to the full HP of that
    // level. E.g. a damaged level 2 unit after level 3 research gets level 3 and the level 3 HP;
    // units already at level 3 keep their health.
    for (Unit2 currentUnit : inputState.getUnits()) {
      if (currentUnit.getType() == researched) {
        if (currentUnit.getLevel() < level) {
          currentUnit.setLevel(level);
          currentUnit.setHealth((float)UnitStats.getHp(currentUnit.getType(), level));
        }
      }
    }
  }

  public static void finishUnitResearch(Building2 building, GameState inputState, Player player) {
    try {
      ActionManager.beginAction(ActionType.FINISH_RESEARCH, building.getId(), null, null);
      long currentTime = ActionManager.getCurrentActionTime();
      speedUpUnitResearch(building, inputState, player, currentTime);
      ActionManager.endAction();
    } catch (GameException ge) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(ge));
    }
  }

  /**
   * Pays diamonds for the remaining time only when the cost is positive, reading the unit name and
   * level before applyCompletedUnitResearch clears them. It then completes without the due check.
   */
  public static void speedUpUnitResearch(Building2 building, GameState inputState, Player player, long currentTime)
      throws GameException {
    int cost = ConstructionTime.getFinishCost(player, null,
        ConstructionTime.difference(inputState.getResearchEndTime(), currentTime));
    if (cost > 0) {
      ResourceSpender.spendResource(player, ResourceType.DIAMONDS, cost,
          new String[] { "finish research", inputState.getResearchUnit().name(),
              Integer.toString(inputState.getResearchLevel()) });
    }
    applyCompletedUnitResearch(building, inputState, currentTime, true);
  }

  /**
   * Returns true at the first unit, then the first trap, whose next level is within its maximum,
   * is unlocked, and is allowed by the given building's level; it returns false when none
   * qualifies. Cost, a running research and the trap shop are not checked here.
   */
  public static boolean canResearchAnything(GameState inputState, Building2 building) {
    {

      for (UnitType unit : UnitType.values()) {
        final int nextLevel = inputState.getUnitLevel(unit) + 1;
        if (nextLevel > UnitStats.getMaxLevel(unit)) {
          continue;
        }
        final int unitUnlockLevel = UnitStats.getBarracksLevel(unit);
        if (inputState.getBarracksLevel() < unitUnlockLevel) {
          continue;
        }
        final int unitLibraryLevel = UnitStats.getLibraryLevel(unit, nextLevel);
        if (building.getLevel() < unitLibraryLevel) {
          continue;
        }
        return true;
      }
    }
    {
      for (TrapType trap : TrapType.values()) {
        final int nextLevel = inputState.getTrapLevel(trap) + 1;
        if (nextLevel > TrapStats.getMaxLevel(trap)) {
          continue;
        }
        final int unitUnlockLevel = TrapStats.getKeepLevel(trap);
        if (inputState.getTownCenterLevel() < unitUnlockLevel) {
          continue;
        }
        final int unitLibraryLevel = TrapStats.getLibraryLevel(trap, nextLevel);
        if (building.getLevel() < unitLibraryLevel) {
          continue;
        }
        return true;
      }
    }
    return false;
  }
}
