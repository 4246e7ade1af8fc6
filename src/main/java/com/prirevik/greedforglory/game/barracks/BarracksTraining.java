package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.util.MapEntrySorter;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BarracksSlot;
import com.prirevik.greedforglory.battle.BarracksUpdateMessage;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.LostUnitEntry;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.data.unit.UnitStats;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.entity.Unit2;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;
import com.prirevik.greedforglory.kw.game.event.SubjectEntriesEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Handles all the barracks train duration, and queue logic.
 */
public abstract class BarracksTraining {

  private static final Logger log = Logger.getLogger(BarracksTraining.class.getName());

  /**
   * Starts training the given unit at the given
   * barracks. Errors are reported through the event bus.
   *
   * @param unitType     The unit to train
   * @param building     The barracks
   * @param city         The city
   * @param numToTrain   The number of units to train
   */
  public static void trainUnits(UnitType unitType, Building2 building, GameState city, Player player, int numToTrain) {
    try {
      // Action data is "unitType,amount,0".
      ActionManager.beginAction(ActionType.TRAIN_UNIT, building.getId(), null,
          unitType + "," + numToTrain + ",0");
      // New training is queued at position 0 with the level checks and housing checks applied.
      trainUnitsInQueue(unitType, numToTrain, building, city, player, ActionManager.getCurrentActionTime(), false, 0);
      ActionManager.endAction();
    } catch (GameException e) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(e));
    }
  }

  /**
   * Trains units at the given barracks. Assumes that the action was started.
   */
  public static void trainUnitsInQueue(UnitType unitType, int amount, Building2 building, GameState city, Player player,
      long time, boolean isRetraining, int unitTypeLevel) throws GameException {
    // If we are retraining, then we should not perform the level requirement check, nor the housing space check
    if (!isRetraining) {
      int requiredBarracksLevel = UnitStats.getBarracksLevel(unitType);
      if (building.getLevel() < requiredBarracksLevel) {
        throw new GameException(ErrorCode.NEED_TO_UPGRADE_BARRACKS);
      }
      // See if we have room in the barracks
      if (getQueuedHousing(building) + UnitStats.getHousingSpace(unitType) * amount
          > BuildingStats.getUnitQueueSize(building.getBuildingType(), building.getLevel())) {
        // Example: 20 housing queued, capacity 30, and 3 units of housing 5 give 35 > 30, so the
        // request is rejected. A total equal to capacity is allowed.
        throw new GameException(ErrorCode.BARRACKS_FULL);
      }
    }

    // Charge the iron for the units
    chargeIronForTraining(unitType, city.getUnitLevel(unitType), player, amount, false, isRetraining);
    // Add them to the queue
    addUnitsToBarracks(building, unitType, amount, unitTypeLevel, time);
    if (isRetraining) {
      city.addRetrainedUnits(unitType, amount);
    }
  }

  /**
   * Returns the total housing space queued for the given barracks.
   */
  public static int getQueuedHousing(Building2 building) {
    int housing = 0;
    for (BarracksSlot entry : building.getUnitQueue()) {
      housing += entry.count * UnitStats.getHousingSpace(entry.unitType);
    }
    return housing;
  }

  /**
   * Stops training the given unit at the given
   * barracks. Errors are reported through the event bus.
   *
   * @param unitType     The unit to untrain
   * @param building     The barracks
   * @param city         The city
   * @param unitTypeLevel
   */
  public static boolean untrainUnits(UnitType unitType, Building2 building, GameState city, Player player, int unitTypeLevel) {
    // Stays false when the action fails as well as when the queue ends up empty.
    boolean result = false;
    try {
      ActionManager.beginAction(ActionType.UNTRAIN_UNIT, building.getId(), null,
          unitType + "," + 1 + "," + unitTypeLevel);
      // Always untrains exactly one unit.
      result = removeUnitsFromQueue(unitType, 1, building, city, player, ActionManager.getCurrentActionTime(), unitTypeLevel);
      ActionManager.endAction();
    } catch (GameException e) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(e));
    }
    return result;
  }

  /**
   * Helper for {@link #untrainUnits}. For the caller's
   * convenience, returns whether building's unit queue is
   * non-empty.
   */
  public static boolean removeUnitsFromQueue(UnitType unitType, int numToUntrain, Building2 building, GameState city, Player player,
      long time, int unitTypeLevel) {
    // The refund uses the unit's current level and is clamped to the iron cap.
    refundIronForTraining(unitType, city.getUnitLevel(unitType), player, numToUntrain, city);

    int stalledSlot = building.removeUnits(unitType, numToUntrain, unitTypeLevel);

    if (!building.getUnitQueue().iterator().hasNext()) {
      // The queue is empty, so reset the training timers
      building.setTrainStartTime(0);
      building.setTimerTotalTime(0);
      return false;
    }

    // A returned 0 is taken to mean the head slot changed, so training restarts now with the new
    // head. Removing from any other slot keeps the head's progress.
    if (stalledSlot == 0) {
      // The head of the queue was removed, so restart training with the next unit
      building.setTrainStartTime(time);
      Iterator<BarracksSlot> iterator = building.getUnitQueue().iterator();
      if (iterator.hasNext()) {
        BarracksSlot entry = iterator.next();
        building.setTimerTotalTime(getUnitTrainDuration(entry.unitType, building, time));
      }
    }

    return true;
  }

  /**
   * Returns the number of milliseconds left to train whatever is
   * first in this barracks's queue, or 0 if nothing is training or
   * the city's housing is full.
   */
  public static long getTrainingTimeLeft(Building2 barracks, GameState city, Player player, long t,
          boolean inactive, boolean fastUpdate) {
    // Completes due units first so the head read below is current.
    if (fastUpdate) {
      completeFinishedUnits(city, player, t);
    }

    long trainStartTime = barracks.getTrainStartTime();
    // trainStartTime 0 marks an idle barracks. With housing full nothing more can complete, so no
    // countdown is shown.
    if (trainStartTime == 0 || city.getUsedHousing() >= city.getHousingCapacity(player)) {
      return 0;
    } else {
      Iterator<BarracksSlot> iterator = barracks.getUnitQueue().iterator();
      if (iterator.hasNext()) {
        BarracksSlot entry = iterator.next();
        // This can be negative when the head's finish has passed but the unit hasn't been
        // completed yet. The duration is taken at the start time, so a boost counts if it was
        // active when the unit started.
        return trainStartTime + getUnitTrainDuration(entry.unitType, barracks, trainStartTime) - t;
      }
    }
    return 0;
  }

  /**
   * Removes the given units from the building's queue and restarts its
   * training timers.
   */
  private static void rebuildUnitQueue(Building2 building, GameState city, List<BarracksSlot> entries, long time, long newFinishTime) {
    for (BarracksSlot entry : entries) {
      building.removeUnits(entry.unitType, entry.count, 0);
    }

    if (!building.getUnitQueue().iterator().hasNext()) {
      // The queue is empty, so reset the training timers
      building.setTrainStartTime(0);
      building.setTimerTotalTime(0);
    } else {
      building.setTrainStartTime(time);
      // -1 means the new head's duration is used. The value is stored as a duration, not a time.
      if (newFinishTime == -1) {
        Iterator<BarracksSlot> iterator = building.getUnitQueue().iterator();
        if (iterator.hasNext()) {
          BarracksSlot entry = iterator.next();
          newFinishTime = getUnitTrainDuration(entry.unitType, building, time);
        }
      }

      building.setTimerTotalTime(newFinishTime);
    }
    // Sent even when entries is empty.
    EventBus.dispatch(new SubjectEntriesEvent(building, city, entries));
  }

  /**
   * Returns the number of milliseconds left to train all the units
   * in this building's queue.
   */
  public static long getQueueCompletionTime(Building2 building, long time) {
    final long startTime = building.getTrainStartTime();
    if (startTime != 0) {
      long t = 0;
      for (BarracksSlot entry : building.getUnitQueue()) {
        t += entry.count * getUnitTrainDuration(entry.unitType, building, time + t);
      }
      // Example: a slot of 3 units at 20 s and a slot of 2 units at 30 s, started 10 s ago, gives
      // 60 + 60 - 10 = 110 s. Each slot's duration is taken at its simulated start, so one boost
      // check covers the whole slot.
      return t - (time - startTime);
    }
    return 0;
  }

  /**
   * Returns the number of milliseconds it takes to train the
   * given unit at the given barracks.
   */
  public static long getUnitTrainDuration(UnitType unit, Building2 barracks, long t) {
    long result = UnitStats.getTrainingTime(unit);

    // The boost applies only while its end time is strictly after t. The quarter uses integer
    // division, e.g. 30001 ms becomes 7500 ms.
    if (barracks.getBoostEndTime() > t) {
      result /= 4;
    }
    return result;
  }

  /**
   * Charges the player and finishes training all units in the given
   * barracks.
   */
  public static void finishAllTraining(Building2 barracks, GameState city, Player player) {
    try {
      ActionManager.beginAction(ActionType.FINISH_UNITS, barracks.getId(), null, null);
      int finishCost = finishUnitsWithDiamonds(barracks, city, player, ActionManager.getCurrentActionTime());
      // The diamond cost becomes the action's data once it is known.
      ActionManager.setCurrentData(Integer.toString(finishCost));
      ActionManager.endAction();
    } catch (GameException e) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(e));
    }
  }

  /**
   * Completes as many queued units as the housing space allows and charges
   * diamonds for the skipped time. Returns the diamond cost.
   */
  public static int finishUnitsWithDiamonds(Building2 barracks, GameState city, Player player, long time) {
    int remainingHousing = city.getHousingCapacity(player) - city.getUsedHousing();
    // Starts at minus the head's elapsed time, so the unit in progress is charged only for what
    // remains. Example: head started 10 s ago and two 30 s units fit, so -10 + 60 = 50 s is
    // charged.
    long finishTime = barracks.getTrainStartTime() - time;
    long timeToFinishAll = 0;
    List<BarracksSlot> entriesToComplete = new LinkedList<>();
    entryLoop:
    for (BarracksSlot entry : barracks.getUnitQueue()) {
      final int unitHousing = UnitStats.getHousingSpace(entry.unitType);
      BarracksSlot entryCopy = null;
      for (int i = 0; i < entry.count; i++) {
        remainingHousing -= unitHousing;
        // Complete units until we're out of available housing space
        if (remainingHousing < 0) {
          // Completion stops at the first unit that doesn't fit, even if a smaller unit later in
          // the queue would.
          break entryLoop;
        }

        long trainTime = getUnitTrainDuration(entry.unitType, barracks, time + timeToFinishAll);
        finishTime += trainTime;
        timeToFinishAll += trainTime;
        // One copy per queue slot, so two slots of the same type give two entries.
        if (entryCopy == null) {
          entryCopy = new BarracksSlot();
          entryCopy.unitType = entry.unitType;
          entriesToComplete.add(entryCopy);
        }
        entryCopy.count++;

        // If we hit 0 housing space, we are done!
        if (remainingHousing == 0) {
          break entryLoop;
        }
      }
    }

    int result = ConstructionTime.getFinishCost(player, null, finishTime);
    // A zero or negative cost charges nothing.
    if (result > 0) {
      ResourceSpender.spendResource(player, ResourceType.DIAMONDS, result, "finish units");
    }
    // -1 makes rebuildUnitQueue take the new head's duration.
    rebuildUnitQueue(barracks, city, entriesToComplete, time, -1);
    return result;
  }

  /**
   * Returns the remaining time to train as many units possible
   * from this barracks even if it only partially finishes them.
   */
  public static long getFinishTimeForBarracks(GameState city, Player player, Building2 barracks, long time) {
    int remainingHousing = city.getHousingCapacity(player) - city.getUsedHousing();
    long finishTime = barracks.getTrainStartTime() - time;
    long timeToFinishAll = 0;
    for (BarracksSlot entry : barracks.getUnitQueue()) {
      final int unitHousing = UnitStats.getHousingSpace(entry.unitType);

      for (int i = 0; i < entry.count; i++) {
        remainingHousing -= unitHousing;
        // Complete units until we're out of available housing space
        if (remainingHousing < 0) {
          return finishTime;
        }

        long trainTime = getUnitTrainDuration(entry.unitType, barracks, time + timeToFinishAll);
        finishTime += trainTime;
        timeToFinishAll += trainTime;

        // If we hit 0 housing space, we are done!
        if (remainingHousing == 0) {
          return finishTime;
        }
      }
    }

    return finishTime;
  }

  /**
   *  Charges the iron cost of training the given units
   */
  public static void chargeIronForTraining(UnitType unit, int unitLevel, Player player, int amount, boolean checkOnly,
          boolean isRetraining) {
    // Cost is the per-unit cost times amount at the given level; the spend is tagged "retrain" or
    // "train".
    int cost = UnitStats.getTrainingCost(unit, unitLevel) * amount;
    ResourceSpender.spendResourceChecked(player, ResourceType.IRON, cost, checkOnly, isRetraining ? "retrain" : "train",
        unit.name(), Integer.toString(unitLevel));
  }

  public static void refundIronForTraining(UnitType unit, int unitLevel, Player player, int amount, GameState city) {
    int cost = UnitStats.getTrainingCost(unit, unitLevel) * amount;

    int resourceCap = BuildingIncome.getResourceCap(ResourceType.IRON, city);
    // Example: cap 1000, iron 900, refund 300 leaves iron at 1000 and 200 is lost.
    player.setIron(Math.min(resourceCap, cost + player.getIron()), "refund train", unit.name(), Integer.toString(unitLevel));
  }

  /**
   * Finds the best barracks for the given order.
   */
  public static Building2 findBarracksForOrder(Unit2 mover, GameState city) {
    Building2 bestBarracks = null;
    int bestSpace = Integer.MIN_VALUE;

    int availableSpace;
    for (Building2 building : city.getBuildings()) {

      if (building.getBuildingType() == BuildingType.WAR_CAMP) {
        // Measure the "slack" in this barracks, that is, the number of housing
        // spaces that would be left if all the unfinished orders for this barracks
        // succeeded.
        int orderedHousing = countOrdersForBarracks(building, city);
        availableSpace = BuildingStats.getCapacity(building.getBuildingType(), building.getLevel())
            - orderedHousing;
        // Using >= lets a later camp win ties. Starting from Integer.MIN_VALUE means a camp is
        // chosen even when over capacity. The result is null only when the city has no WAR_CAMP.
        if (availableSpace >= bestSpace) {
          bestSpace = availableSpace;
          bestBarracks = building;
        }
      }

    }

    return bestBarracks;
  }

  /**
   * Counts the total housing space taken up by unit orders headed for the
   * given barracks.
   */
  public static int countOrdersForBarracks(Building2 barracks, GameState city) {
    int result = 0;
    for (Unit2 unit : city.getUnits()) {
      if (unit.getOwnerId() == barracks.getId()) {
        // Each order counts as one unit's housing.
        result += UnitStats.getHousingSpace(unit.getType());
      }
    }
    return result;
  }

  /**
   * Updates all barracks queues.
   */
  public static void updateQueues(GameState city, Player player, long time) {
    // Create any finished units
    completeFinishedUnits(city, player, time);

    // Make sure that the head of each barracks' queue has the correct
    // finish time.
    Array<Building2> idleBarracks = getIdleBarracks(city);
    for (Building2 b : idleBarracks) {
      long trainStartTime = b.getTrainStartTime();
      if (trainStartTime != 0) {
        Iterator<BarracksSlot> iterator = b.getUnitQueue().iterator();
        if (iterator.hasNext()) {
          BarracksSlot entry = iterator.next();
          final long dur = getUnitTrainDuration(entry.unitType, b, trainStartTime);
          // A head that is past its finish but still queued, which happens when housing is full,
          // is back-dated only far enough to finish exactly now. Otherwise the stalled time would
          // carry into later units, and several would complete at once when housing frees up.
          if (trainStartTime + dur < time) {
            b.setTrainStartTime(time - dur);
          }
        }
      }
    }
  }

  /**
   * Moves any units that finished training into the units list.
   */
  private static void completeFinishedUnits(GameState city, Player player, long time) {
    // Holds the used housing. It is raised locally for each completed unit instead of being
    // re-read from the city.
    int currentHousingAvailable = city.getUsedHousing();
    int totalHousingAvailable = city.getHousingCapacity(player);
    if (currentHousingAvailable < totalHousingAvailable) {

      Array<Building2> idleBarracks = getIdleBarracks(city);
      // There is still room to add units
      while (currentHousingAvailable < totalHousingAvailable) {
        // Keep going until we run out of room or we can't enqueue any more units
        Building2 oldestBarracks = null;
        long oldestTime = Long.MAX_VALUE;
        BarracksSlot unitEntry = null;

        for (Building2 b : idleBarracks) {
          long trainStartTime = b.getTrainStartTime();
          if (trainStartTime != 0) {
            Iterator<BarracksSlot> iterator = b.getUnitQueue().iterator();
            if (!iterator.hasNext()) {
              // An empty queue with a running timer is reset to idle and skipped.
              log.warning("updateQueues: Correcting Problem. Barracks has a trainStartTime != 0 but its unitQueue is empty. " + b);
              b.setTrainStartTime(0);
              continue;
            }

            BarracksSlot entry = iterator.next();
            long finishTime = trainStartTime + getUnitTrainDuration(entry.unitType, b, trainStartTime);
            // The earliest-finishing head across all barracks wins, but only if it fits the
            // remaining housing. A head that doesn't fit is skipped, so a smaller unit elsewhere
            // can still complete.
            if (finishTime < oldestTime
                && currentHousingAvailable + UnitStats.getHousingSpace(entry.unitType) <= totalHousingAvailable) {
              oldestTime = finishTime;
              oldestBarracks = b;
              unitEntry = entry;
            }
          }
        }

        // A unit finishing exactly at the given time still completes.
        if (oldestTime > time) {
          // We can't create anything else
          break;
        }

        if (oldestBarracks == null) {
          // We can't create anything else
          break;
        }

        currentHousingAvailable += UnitStats.getHousingSpace(unitEntry.unitType);
        // With BuildingFlags enabled the unit completes inside whatever action is current.
        // Otherwise each completed unit is its own COMPLETE_UNITS action, and a failure cancels
        // only that one.
        if (BuildingFlags.isEnabled()) {
          enqueueUnit(oldestBarracks, unitEntry.unitType);
        } else {
          try {
            ActionManager.beginAction(ActionType.COMPLETE_UNITS, oldestBarracks.getId(), null, null);
            enqueueUnit(oldestBarracks, unitEntry.unitType);
            ActionManager.endAction();
          } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
          }
        }
      }
    }
  }

  private static void enqueueUnit(Building2 barracks, UnitType unit) {
    barracks.removeUnits(unit, 1, 0);
    if (!barracks.getUnitQueue().iterator().hasNext()) {
      // The queue is empty, so reset the training timers
      barracks.setTrainStartTime(0);
      barracks.setTimerTotalTime(0);
    } else {
      // Move to next unit in queue
      long trainTime = getUnitTrainDuration(unit, barracks, barracks.getTrainStartTime());
      // The start time advances by the finished unit's duration rather than jumping to now, so
      // time past its finish carries into the next unit. Example: started at 0 with a 30 s
      // duration and checked at 45 s, the next unit starts at 30 s with 15 s already done.
      barracks.setTrainStartTime(barracks.getTrainStartTime() + trainTime);
    }

    // Announce the finished unit
    BarracksSlot entry = new BarracksSlot();
    entry.count = 1;
    entry.unitType = unit;

    List<BarracksSlot> entries = new ArrayList<>(1);
    entries.add(entry);
    EventBus.dispatch(new SubjectEntriesEvent(barracks, barracks.getGameState(), entries));
  }

  public static boolean isUnitStalledOnHousing(Building building, long time) {
    boolean result = false;
    long trainStartTime = building.getTrainStartTime();
    if (trainStartTime != 0) {
      Iterator<BarracksSlot> iterator = building.getUnitQueue().iterator();
      if (!iterator.hasNext()) {
        log.warning("hasUnitStalledOnHousingSpace: Correcting Problem. Barracks has a trainStartTime != 0 but its unitQueue is empty. " + building);
        building.setTrainStartTime(0);
      } else {
        BarracksSlot entry = iterator.next();
        long trainTime = trainStartTime + getUnitTrainDuration(entry.unitType, building, trainStartTime);
        // True once the head's finish time has strictly passed while it is still queued.
        result = trainTime < time;
      }
    }

    return result;
  }

  /**
   * Returns the time at which enough units will have finished training
   * to fill the city's housing space, or the last finish time reached if
   * no further unit fits. If {@code barracks} is non-{@code null} and has
   * a queue, the finish time reached by {@code barracks} is returned
   * instead.
   */
  public static long getHousingWaitTime(GameState city, Player player, Building2 barracks) {
    int currentHousingAvailable = city.getUsedHousing();
    int totalHousingAvailable = city.getHousingCapacity(player);
    // Returns 0 when housing is already full; the check below also returns 0 when no barracks is
    // training.
    if (currentHousingAvailable >= totalHousingAvailable) {
      return 0;
    }

    Map<Building2, Queue<BarracksSlot>> queueMap = new HashMap<>();
    Map<Building2, Long> finishTimeMap = new HashMap<>();
    Array<Building2> idleBarracks = getIdleBarracks(city);
    for (Building2 b : idleBarracks) {
      long trainStart = b.getTrainStartTime();
      if (trainStart != 0 && b.getUnitQueue().iterator().hasNext()) {
        Queue<BarracksSlot> queue = new LinkedList<>();
        for (BarracksSlot entry : b.getUnitQueue()) {
          queue.add(copyUnitQueueEntry(entry));
        }
        queueMap.put(b, queue);
        finishTimeMap.put(b, trainStart);
      }
    }

    if (queueMap.isEmpty()) {
      return 0;
    }

    long result = 0;
    // Simulates completion order on the queues. finishTimeMap holds each barracks's current head
    // start and advances one unit per step. The earliest-finishing head that fits is taken, and
    // the loop stops when housing is reached or nothing fits.
    for (;;) {
      Building2 oldestBarracks = null;
      long oldestTime = Long.MAX_VALUE;
      for (Map.Entry<Building2, Queue<BarracksSlot>> entry : queueMap.entrySet()) {
        Building2 b = entry.getKey();
        BarracksSlot unitEntry = entry.getValue().peek();
        if (unitEntry != null) {
          long finishTime = finishTimeMap.get(b);
          finishTime += getUnitTrainDuration(unitEntry.unitType, b, finishTime);
          if (finishTime < oldestTime
              && currentHousingAvailable + UnitStats.getHousingSpace(unitEntry.unitType) <= totalHousingAvailable) {
            oldestTime = finishTime;
            oldestBarracks = b;
          }
        }
      }

      if (oldestBarracks == null) {
        break;
      }

      Queue<BarracksSlot> queue = queueMap.get(oldestBarracks);
      BarracksSlot unitEntry = queue.peek();
      long finishTime = finishTimeMap.get(oldestBarracks) + getUnitTrainDuration(unitEntry.unitType, oldestBarracks,
          finishTimeMap.get(oldestBarracks));
      finishTimeMap.put(oldestBarracks, finishTime);
      // result is an absolute time, the finish of the last unit simulated.
      result = finishTime;
      currentHousingAvailable += UnitStats.getHousingSpace(unitEntry.unitType);
      if (--unitEntry.count == 0) {
        queue.poll();
      }

      if (currentHousingAvailable < totalHousingAvailable) {
        continue;
      }
      break;
    }

    if (barracks != null) {
      // For the given barracks this is the finish of its last simulated unit, or its train start
      // if none of its units were reached.
      Long b = finishTimeMap.get(barracks);
      if (b != null) {
        result = b;
      }
    }

    return result;
  }

  /**
   * Calculates the iron cost of purchasing the given list of units.
   */
  public static int getIronCostOfUnits(List<BarracksSlot> unitList, GameState city, @SuppressWarnings("unused") Player player) {
    int result = 0;
    for (BarracksSlot entry : unitList) {
      // Special units cost nothing here; the cost uses the city's current unit level.
      if (!UnitStats.isFlagUnit(entry.unitType)) {
        int trainCost = UnitStats.getTrainingCost(entry.unitType, city.getUnitLevel(entry.unitType));
        result += entry.count * trainCost;
      }
    }
    return result;
  }

  /**
   * Re-queues the given lost units across the available barracks and
   * sends the resulting queue update.
   */
  public static void processLostUnits(List<BarracksSlot> lostUnits, Map<Long, Iterable<BarracksSlot>> deletionSets, GameState city,
      Player player, CityBuilder cityBuilder) {
    // Flush any pending actions first
    ActionManager.flushPending();

    try {
      ActionManager.beginAction(ActionType.QUEUE_LOST_UNITS, city.getId(), null, null);
      long currentTime = ActionManager.getCurrentActionTime();
      reassignLostUnits(lostUnits, deletionSets, city, player, currentTime, 1);
      // Read before endAction so the message carries this action's id.
      int actionId = ActionManager.getCurrentActionID();
      ActionManager.endAction();

      BarracksUpdateMessage queueMsg = new BarracksUpdateMessage();
      queueMsg.actionId = actionId;
      queueMsg.timestamp.setTime(currentTime);
      queueMsg.units = lostUnits;
      queueMsg.mode = 1;

      for (Map.Entry<Long, Iterable<BarracksSlot>> entry : deletionSets.entrySet()) {
        for (BarracksSlot slot : entry.getValue()) {
          queueMsg.lostEntries.add(createLostUnitEntry(entry.getKey(), slot));
        }
      }

      // Sent only when reassignment succeeded; a GameException cancels the action and sends
      // nothing.
      cityBuilder.getNetwork().send(queueMsg);
    } catch (GameException e) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(e));
    }
  }

  private static LostUnitEntry createLostUnitEntry(long barracksId, BarracksSlot slot) {
    LostUnitEntry lostUnitEntry = new LostUnitEntry();
    lostUnitEntry.barracksId = barracksId;
    lostUnitEntry.slot = slot;
    return lostUnitEntry;
  }

  public static void reassignLostUnits(List<BarracksSlot> lostUnits, Map<Long, Iterable<BarracksSlot>> deletionSets, GameState city,
      Player player, long currentTime, int savedPass) {
    // The retrain queue is emptied first; the lost units are charged at retrain rates below.
    city.setRetrainQueue(Collections.emptyList());

    for (BarracksSlot entry : lostUnits) {
      // Charge the iron for retraining these units
      chargeIronForTraining(entry.unitType, city.getUnitLevel(entry.unitType), player, entry.count, false, true);

      city.addRetrainedUnits(entry.unitType, entry.count);
    }

    // Taken before any units are added, so the tally at the end compares against the queues as
    // they were on entry.
    Map<Long, Iterable<BarracksSlot>> existingUnits = getUnitsByBarracksId(city);

    // First determine how many of each unit we lost
    Map<UnitType, Integer> lostUnitMap = new TreeMap<>(new UnitBarracksLevelComparator());
    // Lost types are merged and processed in UnitBarracksLevelComparator order. Types it rates
    // equal share one entry.
    for (BarracksSlot entry : lostUnits) {
      Integer curAmount = lostUnitMap.get(entry.unitType);
      if (curAmount == null) {
        curAmount = 0;
      }

      curAmount += entry.count;
      lostUnitMap.put(entry.unitType, curAmount);
    }

    Array<Building2> idleBarracks = getIdleBarracks(city);
    idleBarracks.sort(new BuildingLevelComparator());

    Map<Building2, List<BarracksSlot>> savedUnits = new HashMap<>();
    if (deletionSets != null) {
      // Units still listed in the deletion sets are kept instead of being
      // queued again. Keep going as long as such units are found.
      for (boolean foundExisting = true; foundExisting;) {
        // Each pass matches one lost unit per deletion-set slot, whatever that slot's amount.
        // Example: with 3 archers lost and one archer slot in a deletion set, three passes save 3
        // archers and the fourth finds none.
        foundExisting = false;
        for (Building2 b : idleBarracks) {
          Iterable<BarracksSlot> unfinishedUnits = deletionSets.get(b.getId());
          if (unfinishedUnits != null) {
            for (BarracksSlot entry : unfinishedUnits) {
              Integer curAmount = lostUnitMap.get(entry.unitType);
              if (curAmount != null) {
                // We have some extra units already! Remove them from the lost list.
                if (curAmount == 1) {
                  lostUnitMap.remove(entry.unitType);
                } else {
                  --curAmount;
                  lostUnitMap.put(entry.unitType, curAmount);
                }

                foundExisting = true;
                List<BarracksSlot> unitList = savedUnits.get(b);
                if (unitList == null) {
                  unitList = new LinkedList<>();
                  savedUnits.put(b, unitList);
                }

                // Add this to the list
                boolean found = false;
                for (BarracksSlot listEntry : unitList) {
                  if (listEntry.unitType == entry.unitType) {
                    found = true;
                    ++listEntry.count;
                    break;
                  }
                }

                if (found) {
                  continue;
                }

                BarracksSlot newSlot = new BarracksSlot();
                newSlot.unitType = entry.unitType;
                newSlot.count = 1;
                unitList.add(newSlot);
              }
            }
          }
        }
      }
    }

    // Go through each barracks and collect the units it can have,
    // and the best candidate for each one
    Map<Building2, Set<UnitType>> barracksUnits = new HashMap<>();
    Map<Building2, Long> barracksWeights = new HashMap<>();
    Map<Building2, Map<UnitType, Integer>> queuedNextPositionMap = new HashMap<>();
    // Per barracks this records the unit types it already queues and its queue length in base
    // train time, without boosts. For each type it also stores the number of its slots minus one,
    // so two archer slots store 1.
    for (Building2 b : idleBarracks) {
      Set<UnitType> supportedUnits = new HashSet<>();
      Map<UnitType, Integer> unitCount = new HashMap<>();
      long remainingTime = 0;
      for (BarracksSlot entry : b.getUnitQueue()) {
        supportedUnits.add(entry.unitType);
        remainingTime += entry.count * UnitStats.getTrainingTime(entry.unitType);
        Integer count = unitCount.get(entry.unitType);
        if (count == null) {
          count = -1;
        }
        ++count;
        unitCount.put(entry.unitType, count);
      }

      barracksUnits.put(b, supportedUnits);
      barracksWeights.put(b, remainingTime);
      queuedNextPositionMap.put(b, unitCount);
    }

    Map<Building2, Map<UnitType, Integer>> assignedUnits = new HashMap<>();
    Map<Building2, Set<UnitType>> assignedUnitTypes = new HashMap<>();
    for (Entry<UnitType, Integer> entry : lostUnitMap.entrySet()) {
      int levelRequiredForUnit = UnitStats.getBarracksLevel(entry.getKey());
      List<Building2> supportingBuildings = new ArrayList<>(barracksUnits.size());
      long lightestWeight = Long.MAX_VALUE;
      Building2 lightestBuilding = null;
      // barracksUnits is a HashMap, so ties for the lightest queue and the order of supporting
      // barracks follow hash order, not the level sort above.
      for (Entry<Building2, Set<UnitType>> barracksEntry : barracksUnits.entrySet()) {
        // A barracks already queuing the type counts as supporting without a level check; only the
        // others are checked against the required level.
        if (barracksEntry.getValue().contains(entry.getKey())) {
          supportingBuildings.add(barracksEntry.getKey());
        } else {
          // Check if this building is capable of training this unit
          if (barracksEntry.getKey().getLevel() >= levelRequiredForUnit) {
            long barracksWeight = barracksWeights.get(barracksEntry.getKey());
            if (barracksWeight < lightestWeight) {
              lightestWeight = barracksWeight;
              lightestBuilding = barracksEntry.getKey();
            }
          }
        }
      }

      if (supportingBuildings.isEmpty()) {
        if (lightestBuilding == null) {
          // No barracks can train this unit
          continue;
        }

        // Put the units at the barracks with the lightest queue
        Integer position = queuedNextPositionMap.get(lightestBuilding).get(entry.getKey());
        if (position == null) {
          // With savedPass 0, a type new to this barracks ends at position 1 after the increment;
          // otherwise at 0.
          position = savedPass == 0 ? 0 : -1;
        }

        ++position;
        queuedNextPositionMap.get(lightestBuilding).put(entry.getKey(), position);

        Set<UnitType> unitTypes = assignedUnitTypes.get(lightestBuilding);
        if (unitTypes == null) {
          unitTypes = new HashSet<>();
          assignedUnitTypes.put(lightestBuilding, unitTypes);
        }

        unitTypes.add(entry.getKey());
        addUnitsToBarracks(lightestBuilding, entry.getKey(), entry.getValue(), position, currentTime);
        long timeIncrease = entry.getValue() * UnitStats.getTrainingTime(entry.getKey());
        barracksWeights.put(lightestBuilding, lightestWeight + timeIncrease);
        Map<UnitType, Integer> assignedMap = assignedUnits.get(lightestBuilding);
        if (assignedMap == null) {
          assignedMap = new HashMap<>();
          assignedUnits.put(lightestBuilding, assignedMap);
        }

        assignedMap.put(entry.getKey(), entry.getValue());
      } else {
        // Split evenly between all the supporting barracks
        int amountPer = (int) Math.floor(entry.getValue() / (float) supportingBuildings.size());
        // Example: 7 units over 3 supporting barracks gives amountPer 2 and remainder 1. The first
        // barracks in list order gets 3 and the rest get 2.
        int remainder = entry.getValue() - supportingBuildings.size() * amountPer;
        for (Building2 supportingBuilding : supportingBuildings) {
          int amountForThisBarracks = amountPer;
          if (remainder > 0) {
            ++amountForThisBarracks;
          }

          --remainder;

          Integer position = queuedNextPositionMap.get(supportingBuilding).get(entry.getKey());
          if (position == null) {
            position = savedPass == 0 ? 0 : -1;
          }

          ++position;
          queuedNextPositionMap.get(supportingBuilding).put(entry.getKey(), position);
          Set<UnitType> unitTypes = assignedUnitTypes.get(supportingBuilding);
          if (unitTypes == null) {
            unitTypes = new HashSet<>();
            assignedUnitTypes.put(supportingBuilding, unitTypes);
          }

          unitTypes.add(entry.getKey());
          addUnitsToBarracks(supportingBuilding, entry.getKey(), amountForThisBarracks, position, currentTime);
          long timeIncrease = amountForThisBarracks * UnitStats.getTrainingTime(entry.getKey());
          barracksWeights.put(supportingBuilding, barracksWeights.get(supportingBuilding) + timeIncrease);
          Map<UnitType, Integer> assignedMap = assignedUnits.get(supportingBuilding);
          if (assignedMap == null) {
            assignedMap = new HashMap<>();
            assignedUnits.put(supportingBuilding, assignedMap);
          }

          assignedMap.put(entry.getKey(), amountForThisBarracks);
        }
      }
    }

    // Shift single units from longer queues to shorter ones until the
    // queues are balanced
    final int maxIterations = 10000;
    // Each iteration moves at most one unit and then recomputes every queue time, so at most 10000
    // units move.
    int iteration = 0;
    mainLoop: while (iteration < maxIterations) {
      // Recompute the queue times
      ++iteration;
      for (Building2 b : idleBarracks) {
        // Weights now come from getQueueCompletionTime, which counts boosts and elapsed time,
        // unlike the base train times used for the assignment above.
        barracksWeights.put(b, getQueueCompletionTime(b, currentTime));

        // Make sure the unit map is all the way setup
        if (assignedUnits.get(b) == null) {
          assignedUnits.put(b, new HashMap<>());
        }
      }

      List<Map.Entry<Building2, Long>> orderedWeights = MapEntrySorter.sortByValue(barracksWeights, true);
      for (Entry<Building2, Long> entry : orderedWeights) {
        Building2 lightest = entry.getKey();
        long lightestWeight = entry.getValue();
        // Stop once the lightest queue outlasts the housing wait time
        long populationWaitTime = getHousingWaitTime(city, player, lightest);
        // Barracks are tried lightest first. Once the lightest one outlasts its housing wait time,
        // balancing stops.
        if (lightestWeight > populationWaitTime) {
          break;
        }

        // Reassigning orderedWeights does not disturb the outer loop, which keeps iterating the
        // list it started with.
        orderedWeights = MapEntrySorter.sortByValue(barracksWeights, false);
        for (Entry<Building2, Long> entry2 : orderedWeights) {
          Building2 maxBarracks = entry2.getKey();
          long maxWeight = entry2.getValue();
          if (maxWeight > lightestWeight) {
            // Find a unit to shift
            Array<BarracksSlot> maxUnits = new Array<>();
            for (BarracksSlot s : maxBarracks.getUnitQueue()) {
              maxUnits.add(s);
            }

            Map<UnitType, Integer> maxAmounts = assignedUnits.get(maxBarracks);

            // Start from the end of the queue
            maxUnits.reverse();
            for (BarracksSlot unitEntry : maxUnits) {
              // Only units assigned by this call can move. Units queued before it have no entry
              // and are skipped.
              Integer amount = maxAmounts.get(unitEntry.unitType);
              if (amount == null) {
                continue;
              }

              long unitWeight = UnitStats.getTrainingTime(unitEntry.unitType);
              // A move must strictly narrow the gap. Example: lightest 60 s, heaviest 200 s, unit
              // 30 s gives 90 < 170, so the unit moves. With lightest 100 s and heaviest 160 s
              // both sides tie at 130, which moves only when savedPass is above 0.
              if ((lightestWeight + unitWeight < maxWeight - unitWeight
                  || (savedPass > 0 && lightestWeight + unitWeight == maxWeight - unitWeight))
                  && lightest.getLevel() >= UnitStats.getBarracksLevel(unitEntry.unitType)) {
                --amount;
                if (amount == 0) {
                  maxAmounts.remove(unitEntry.unitType);
                } else {
                  maxAmounts.put(unitEntry.unitType, amount);
                }

                // Take this unit and put it in this barracks!
                int maxBarracksOffset = queuedNextPositionMap.get(maxBarracks).get(unitEntry.unitType);
                Integer lightestOffset = queuedNextPositionMap.get(lightest).get(unitEntry.unitType);
                if (lightestOffset == null) {
                  lightestOffset = -1;
                }

                Set<UnitType> unitTypes = assignedUnitTypes.get(lightest);
                if (unitTypes == null) {
                  unitTypes = new HashSet<>();
                  assignedUnitTypes.put(lightest, unitTypes);
                }

                // The lightest barracks's position for a type advances only the first time that
                // type is assigned to it. Later moved units of the type go to that same position.
                if (!unitTypes.contains(unitEntry.unitType)) {
                  ++lightestOffset;
                  queuedNextPositionMap.get(lightest).put(unitEntry.unitType, lightestOffset);
                  unitTypes.add(unitEntry.unitType);
                }

                maxBarracks.removeUnits(unitEntry.unitType, 1, maxBarracksOffset);
                addUnitsToBarracks(lightest, unitEntry.unitType, 1, lightestOffset, currentTime);
                continue mainLoop;
              }
            }
          }
        }
      }
      break;
    }

    // Saved units are added after balancing, so they never move between barracks.
    for (Entry<Building2, List<BarracksSlot>> savedEntry : savedUnits.entrySet()) {
      for (BarracksSlot entry : savedEntry.getValue()) {
        // Get the queue position for the units
        Integer amount = queuedNextPositionMap.get(savedEntry.getKey()).get(entry.unitType);
        if (amount == null) {
          amount = -1;
        }

        Set<UnitType> unitTypes = assignedUnitTypes.get(savedEntry.getKey());
        if (unitTypes == null) {
          unitTypes = new HashSet<>();
          assignedUnitTypes.put(savedEntry.getKey(), unitTypes);
        }

        // For a type not yet assigned here the position advances twice, so a missing entry goes
        // from -1 to 1. Otherwise it advances once.
        if (!unitTypes.contains(entry.unitType)) {
          ++amount;
          queuedNextPositionMap.get(savedEntry.getKey()).put(entry.unitType, amount);
          unitTypes.add(entry.unitType);
        }

        ++amount;
        queuedNextPositionMap.get(savedEntry.getKey()).put(entry.unitType, amount);
        addUnitsToBarracks(savedEntry.getKey(), entry.unitType, entry.count, amount, currentTime);
      }
    }

    // Counts, per unit type, how many units the deletion sets hold beyond the queues as they were
    // on entry. Slots are paired from the end of each queue by position, without comparing unit
    // types, and only increases count. Slots beyond a shorter or missing original queue count in
    // full.
    Map<UnitType, Integer> unitChanges = new HashMap<>();
    for (Map.Entry<Long, Iterable<BarracksSlot>> entry : deletionSets.entrySet()) {
      Iterable<BarracksSlot> existingUnitList = existingUnits.get(entry.getKey());
      if (existingUnitList == null) {
        // No current queue for this barracks, so every unit
        // counts as an increase
        for (BarracksSlot s : entry.getValue()) {
          Integer curCount = unitChanges.get(s.unitType);
          if (curCount == null) {
            curCount = 0;
          }
          curCount += s.count;
          unitChanges.put(s.unitType, curCount);
        }

        continue;
      }

      Array<BarracksSlot> newUnits = new Array<>();
      for (BarracksSlot s : entry.getValue()) {
        newUnits.add(s);
      }

      newUnits.reverse();

      Array<BarracksSlot> existingOpUnits = new Array<>();
      for (BarracksSlot s : existingUnitList) {
        existingOpUnits.add(s);
      }
      existingOpUnits.reverse();

      // Compare both queues from their ends
      Iterator<BarracksSlot> newUnitIter = newUnits.iterator();
      Iterator<BarracksSlot> origUnitIter = existingOpUnits.iterator();
      while (newUnitIter.hasNext()) {
        BarracksSlot newUnit = newUnitIter.next();
        if (!origUnitIter.hasNext()) {
          // This unit didn't exist in the original set so it counts as an increase
          Integer curCount = unitChanges.get(newUnit.unitType);
          if (curCount == null) {
            curCount = 0;
          }
          curCount += newUnit.count;
          unitChanges.put(newUnit.unitType, curCount);
        } else {
          BarracksSlot existingEntry = origUnitIter.next();
          int diff = newUnit.count - existingEntry.count;
          if (diff > 0) {
            // The diff corresponds to increases!
            Integer curCount = unitChanges.get(newUnit.unitType);
            if (curCount == null) {
              curCount = 0;
            }
            curCount += diff;
            unitChanges.put(newUnit.unitType, curCount);
          }
        }
      }
    }

    for (Map.Entry<UnitType, Integer> entry : unitChanges.entrySet()) {
      city.addRetrainedUnits(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Scales down the current unit queue, favoring the most/least expensive unit if needed
   */
  public static void trimUnitQueue(GameState city, Player player, BarracksSlot preferredUnit) {
    List<BarracksSlot> units = new LinkedList<>();
    boolean found = false;
    for (BarracksSlot entry : city.getRetrainQueue()) {
      units.add(entry);
      if (preferredUnit != null && preferredUnit.unitType == entry.unitType) {
        found = true;
      }
    }

    // UnitCostComparator order decides which units survive the trim.
    Collections.sort(units, new UnitCostComparator());

    int currentPopSize = city.getUsedHousing();
    int popLimit = city.getHousingCapacity(player);
    if (currentPopSize >= popLimit) {
      city.setRetrainQueue(Collections.emptyList());
    }

    List<BarracksSlot> newUnitList = new LinkedList<>();
    if (!found) {
      for (BarracksSlot entry : units) {
        if (currentPopSize >= popLimit) {
          break;
        }

        // Keep units while they fit within the population limit
        int unitSize = UnitStats.getHousingSpace(entry.unitType);
        BarracksSlot newSlot = new BarracksSlot();
        newSlot.unitType = entry.unitType;
        for (int i = 0; i < entry.count; ++i) {
          // Example: limit 100, used 90, and sorted slots of 2 units of size 8 then 5 of size 1.
          // This keeps 1 of the first (98) and 2 of the second (100). A unit that doesn't fit ends
          // only its own slot, so later smaller units still get a chance.
          if (currentPopSize + unitSize > popLimit) {
            break;
          }

          ++newSlot.count;
          // A slot is listed once its first unit fits, so empty slots never appear.
          if (newSlot.count == 1) {
            newUnitList.add(newSlot);
          }

          currentPopSize += unitSize;
        }
      }
    } else {
      // Remove one of the preferred unit
      for (BarracksSlot entry : units) {
        BarracksSlot newSlot = new BarracksSlot();
        newSlot.unitType = entry.unitType;
        newSlot.count = entry.count;
        // Every slot of the preferred type loses one unit, and slots reaching 0 are dropped.
        if (newSlot.unitType == preferredUnit.unitType) {
          --newSlot.count;
        }

        if (newSlot.count > 0) {
          newUnitList.add(newSlot);
        }
      }
    }

    city.setRetrainQueue(newUnitList);
  }

  public static int getRetrainCost(GameState city, Player player) {
    long totalUnitTime = 0;
    for (BarracksSlot entry : city.getRetrainQueue()) {
      totalUnitTime += entry.count * UnitStats.getTrainingTime(entry.unitType);
    }

    Array<Building2> idleBarracks = getIdleBarracks(city);
    int barracksCount = idleBarracks.size;
    if (barracksCount == 0) {
      barracksCount = 1;
    }

    // Example: 600 s of base train time over 3 barracks gives 200 s each, so the cost is 3 times
    // the finish cost of 200 s. With no idle barracks the divisor is 1.
    totalUnitTime /= barracksCount;

    int result = barracksCount * ConstructionTime.getFinishCost(null, null, totalUnitTime);
    // Reduced retrain cost event
    if (EventSchedule.isEventActive(EntityId.REDUCED_RETRAIN, player)) {
      // The reduced cost is a tenth rounded up, e.g. 37 becomes 4.
      result = (int) Math.ceil(result * 0.1f);
    }

    return result;
  }

  public static void finishRetrain(GameState city, Player player) {
    try {
      ActionManager.beginAction(ActionType.RETRAIN_FINISH, city.getId(), null, null);
      int retCode = finishRetrainUnits(city, player, ActionManager.getCurrentActionTime());
      ActionManager.setCurrentData(Integer.toString(retCode));
      ActionManager.endAction();
    } catch (GameException e) {
      ActionManager.cancelAction();
      EventBus.sendNow(new OwnerEvent(e));
    }
  }

  public static int finishRetrainUnits(GameState city, Player player, long actionTime) {
    // Trimming first makes the diamond cost cover only the units that fit in the remaining
    // housing.
    trimUnitQueue(city, player, null);
    int finishCost = getRetrainCost(city, player);
    ResourceSpender.spendResource(player, ResourceType.DIAMONDS, finishCost, "finish retrain units");

    Map<UnitType, Integer> unitCount = new HashMap<>();
    for (BarracksSlot entry : city.getRetrainQueue()) {
      Integer count = unitCount.get(entry.unitType);
      if (count == null) {
        count = 0;
      }

      count += entry.count;
      unitCount.put(entry.unitType, count);
    }

    Map<Building2, List<BarracksSlot>> barracksOrders = new TreeMap<>(new BuildingIdComparator());
    Map<UnitType, Integer> remainingQuantities = new HashMap<>();
    // Every type starts at 0 so the unboxing below never meets a missing key.
    for (UnitType unit : UnitType.values()) {
      remainingQuantities.put(unit, 0);
    }

    Map<Building2, Boolean> wasInterrupted = new HashMap<>();
    Array<Building2> idleBarracks = getIdleBarracks(city);
    for (Building2 barracks : idleBarracks) {
      List<BarracksSlot> orderList = new LinkedList<>();
      for (BarracksSlot entry : barracks.getUnitQueue()) {
        BarracksSlot copy = copyUnitQueueEntry(entry);
        orderList.add(copy);
        Integer count = remainingQuantities.get(copy.unitType);
        count += copy.count;
        remainingQuantities.put(copy.unitType, count);
      }

      barracksOrders.put(barracks, orderList);
      wasInterrupted.put(barracks, false);
    }

    unitLoop:
    for (Map.Entry<UnitType, Integer> entry : unitCount.entrySet()) {
      int remaining = entry.getValue();
      int lastRemaining = -1;

      // Each pass takes at most one unit from each barracks, in BuildingIdComparator order. The
      // loop ends when the count reaches zero or a whole pass removes nothing.
      while (remaining > 0 && lastRemaining != remaining) {
        lastRemaining = remaining;

        // Take at most one unit from each barracks per pass
        for (Map.Entry<Building2, List<BarracksSlot>> listEntry : barracksOrders.entrySet()) {
          Iterator<BarracksSlot> i = listEntry.getValue().iterator();
          int index = 0;
          boolean isActualSlot = true;
          while (i.hasNext()) {
            BarracksSlot ss = i.next();

            if (ss.unitType == entry.getKey()) {
              // index counts only slots of this unit type, so index - 1 is this slot's rank among
              // them when passed to removeUnits.
              ++index;
              if (ss.count > 1) {
                --ss.count;
              } else {

                // Keep the slot at the head of the queue if the other
                // queued units of this type already cover the remainder.
                if (isActualSlot
                    && remainingQuantities.get(entry.getKey()) > remaining) {
                  // Example: 3 archers are queued in all, 2 are still to remove, and the head slot
                  // holds the only archer in training. That archer is passed over and both come
                  // from later slots. isActualSlot turns false so no later slot is treated as the
                  // head.
                  isActualSlot = false;
                  continue;
                }

                ss.count = 0;
                i.remove();
                // Only emptying the head slot interrupts training. That barracks then restarts its
                // timer at the action time further down.
                if (isActualSlot) {
                  wasInterrupted.put(listEntry.getKey(), true);
                }
              }

              listEntry.getKey().removeUnits(entry.getKey(), 1, index - 1);
              List<BarracksSlot> queue = new ArrayList<>(1);
              BarracksSlot removedSlot = new BarracksSlot();
              removedSlot.unitType = entry.getKey();
              removedSlot.count = 1;
              queue.add(removedSlot);
              EventBus.dispatch(new SubjectEntriesEvent(listEntry.getKey(), city, queue));

              --remaining;
              remainingQuantities.put(entry.getKey(), remainingQuantities.get(entry.getKey()) - 1);
              // After one removal this barracks is done for the pass. Once the count hits zero,
              // the next unit type starts.
              if (remaining > 0) {
                break;
              }
              continue unitLoop;
            }
            isActualSlot = false;
          }
        }
      }
    }

    for (Map.Entry<Building2, List<BarracksSlot>> entry : barracksOrders.entrySet()) {
      if (entry.getValue().isEmpty()) {
        entry.getKey().setTrainStartTime(0);
        entry.getKey().setTimerTotalTime(0);
      } else if (wasInterrupted.get(entry.getKey())) {
        // A barracks whose head slot was untouched keeps its start time and progress; only
        // interrupted ones restart here.
        entry.getKey().setTrainStartTime(actionTime);
        Iterator<BarracksSlot> iterator = entry.getKey().getUnitQueue().iterator();
        if (iterator.hasNext()) {
          BarracksSlot slot = iterator.next();
          entry.getKey().setTimerTotalTime(getUnitTrainDuration(slot.unitType, entry.getKey(), actionTime));
        }
      }
    }

    city.setRetrainQueue(Collections.emptyList());
    return finishCost;
  }

  /**
   * Creates a copy of the given queue entry unless {@link BuildingFlags}
   * is enabled. In that case, just return the original object.
   */
  private static BarracksSlot copyUnitQueueEntry(BarracksSlot entry) {
    BarracksSlot result = entry;
    if (!BuildingFlags.isEnabled()) {
      result = new BarracksSlot();
      result.count = entry.count;
      result.extra = entry.extra;
      result.unitType = entry.unitType;
    }
    return result;
  }

  /**
   * Returns all barracks that are neither being built nor upgraded (an upgrade pauses training).
   */
  public static Array<Building2> getIdleBarracks(GameState city) {
    Array<Building2> idleBarracks = new Array<>();
    for (Building2 b : city.getBuildings()) {
      // Only BARRACKS buildings count; WAR_CAMP buildings never appear here.
      if (b.getBuildingType() == BuildingType.BARRACKS
          && b.getUpgradeEndTime() == 0 && b.getBuildEndTime() == 0) {
        idleBarracks.add(b);
      }
    }
    return idleBarracks;
  }

  /**
   * Returns copies of the idle barracks queues, keyed by building id.
   */
  public static Map<Long, Iterable<BarracksSlot>> getUnitsByBarracksId(GameState city) {
    Map<Long, Iterable<BarracksSlot>> barracksMap = new HashMap<>();
    Array<Building2> idleBarracks = getIdleBarracks(city);
    for (Building2 building : idleBarracks) {
      Array<BarracksSlot> units = new Array<>();
      for (BarracksSlot entry : building.getUnitQueue()) {
        units.add(copyUnitQueueEntry(entry));
      }
      barracksMap.put(building.getId(), units);
    }

    return barracksMap;
  }

  /**
   * Removes any special units and any units which are unavailable due to the
   * barracks not being leveled enough from the given queue
   */
  public static void removeUnitsAboveLevel(List<BarracksSlot> units, GameState city) {
    // With no idle barracks the highest level is 0, so every unit needing a level above 0 is
    // removed.
    int highestLevelBarracks = 0;
    for (Building2 b : getIdleBarracks(city)) {
      highestLevelBarracks = Math.max(highestLevelBarracks, b.getLevel());
    }

    for (Iterator<BarracksSlot> iterator = units.iterator(); iterator.hasNext();) {
      BarracksSlot entry = iterator.next();
      if (UnitStats.isFlagUnit(entry.unitType)
          || UnitStats.getBarracksLevel(entry.unitType) > highestLevelBarracks) {
        iterator.remove();
      }
    }
  }

  /**
   * Adds units to the given barracks. Assumes that the action was started.
   */
  private static void addUnitsToBarracks(Building2 barracks, UnitType type, int amount, int positionInQueue,
      long actionTime) {
    barracks.addUnits(type, amount, positionInQueue);

    // If we added to an empty queue
    if (barracks.getTrainStartTime() == 0) {
      // Only an empty queue starts the timer; adding to a running queue keeps the head's progress.
      barracks.setTrainStartTime(actionTime);
      barracks.setTimerTotalTime(getUnitTrainDuration(type, barracks, actionTime));
    }
  }
}
