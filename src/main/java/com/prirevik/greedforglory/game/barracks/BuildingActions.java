/*
 * Charges, times, finishes, speeds up and cancels construction of buildings in a player's kingdom.
 * placeNewBuilding checks builders and limits and charges the build cost. startConstruction then
 * sets the building's timers and schedules its finish notification. finishBuild, reached through
 * completeBuild or speedUpBuild, applies the completion effects and clears the timers, while
 * cancelBuild refunds half the cost and drops the building. A nonzero build end time marks a
 * building as under construction, and every path here reads or resets that field.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.ai.BuildingListener;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.KingdomBuilderMessage;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.kw.game.entity.Building2;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

public abstract class BuildingActions {
   /**
    * Checks free builders first, then the town-center limit, then how many of that type are
    * already present, and finally charges the build cost; it doesn't add the building to the state
    * itself. A builder shop needs no free builder, so one can be bought while every builder is
    * busy.
    */
   public static void placeNewBuilding(BuildingType type, GameState state, Player player, long now) throws GameException {
      if (ConstructionTime.countFreeBuilders(state, now) < 1 && type != BuildingType.BUILDER_SHOP) {
         throw new GameException(ErrorCode.NO_FREE_BUILDERS);
      } else {
         int totalLimit = BuildingStats.getLimit(type, state.getTownCenterLevel(), player);
         if (totalLimit <= 0) {
            throw new GameException(ErrorCode.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
         } else {
            // Each owned building of the type lowers the remaining allowance; with a limit of 3
            // and 3 already owned it reaches 0 and placement is refused.
            int remainingLimit = totalLimit;
            int currentBuildings = 0;

            for (Building2 b : state.getBuildings()) {
               if (b.getBuildingType() == type) {
                  ++currentBuildings;
                  --remainingLimit;
               }
            }

            if (remainingLimit <= 0) {
               throw new GameException(ErrorCode.BUILDING_LIMIT_REACHED);
            } else {
               // builder shops get more expensive with each one already owned
               if (type == BuildingType.BUILDER_SHOP) {
                  // Owning 2 shops charges the price tier of the third.
                  logBuildCost(type, currentBuildings + 1, player, "build");
               } else {
                  logBuildCost(type, 1, player, "build");
               }

            }
         }
      }
   }

   public static void startConstruction(Building2 b, GameState state, Player player, long now) throws GameException {
      // Nothing on the building is changed when the board rejects the position.
      if (!state.getBoard().canPlace(b)) {
         throw new GameException(ErrorCode.INVALID_BUILDING_POSITION);
      } else {
         long buildTimeMillis = BuildingStats.getLevelTimeMillis(b.getBuildingType(), b.getLevel());
         b.setBuildEndTime(now + buildTimeMillis);
         b.setTimerTotalTime(buildTimeMillis);
         // Collection is counted from the moment construction ends. This must follow
         // setBuildEndTime, which it reads.
         b.setLastCollectionTime(b.getBuildEndTime());
         NotificationScheduler.scheduleBuildingFinish(b);
         BuildingListener.onConstructionStarted(b);
      }
   }

   /**
    * With speedUp the wall clock is used and a GameException propagates to the caller. Otherwise
    * the finish runs inside a COMPLETE_BUILD action at the action's time, and a failure such as an
    * unfinished timer cancels the action and is sent as an owner event instead of being thrown.
    */
   public static void completeBuild(Building2 b, Player player, boolean speedUp) throws GameException {
      if (speedUp) {
         finishBuild(b, player, System.currentTimeMillis(), false);
      } else {
         try {
            ActionManager.beginAction(ActionType.COMPLETE_BUILD, b.getId(), null, null);
            finishBuild(b, player, ActionManager.getCurrentActionTime(), false);
            ActionManager.endAction();
         } catch (GameException e) {
            ActionManager.cancelAction();
            EventBus.sendNow(new OwnerEvent(e));
         }
      }

   }

   public static void finishBuild(Building2 b, Player player, long now, boolean ignoreTime) throws GameException {
      // Succeeds only for a building under construction (nonzero end time) whose end time has
      // passed, or for any building under construction when ignoreTime is set; anything else
      // throws NOT_BUILDING.
      if (b.getBuildEndTime() != 0L && (b.getBuildEndTime() <= now || ignoreTime)) {
         // The XP reward is looked up for level 1, whatever level the building is.
         ExperienceUtils.addXp(player, BuildingStats.getExp(b.getBuildingType(), 1));
         b.setLastCollectionTime(now);
         GameState state = b.getGameState();
         switch(b.getBuildingType()) {
         case WAR_CAMP:
            BarracksTraining.updateQueues(state, player, now);
            // raise the army capacity by what the new level adds over the previous one
            state.setWarCampPower(state.getHousingCapacity((Player)null)
                  + (BuildingStats.getCapacity(b.getBuildingType(), b.getLevel()) - BuildingStats.getCapacity(b.getBuildingType(), b.getLevel() - 1)));
            break;
         case BUILDER_SHOP:
            int count = ConstructionTime.countBuilderShops(state);
            // The builder sale activation is recorded only once a third or later builder shop
            // exists.
            if (count > 2) {
               player.setActivationTime(EntityId.BUILDER_SALE, now);
            }
            break;
         default:
            break;
         }

         // The listener runs before the end time is cleared, so it still sees the building as
         // under construction.
         BuildingListener.onConstructionEnded(b);
         b.setBuildEndTime(0L);
         b.setTimerTotalTime(0L);
         // Area-attack buildings come out of construction with a full ammunition store.
         if (BuildingStats.isAreaAttack(b.getBuildingType())) {
            b.setStoredResources(BuildingStats.getAmmo(b.getBuildingType()));
         }

         // Drops the builder entry keyed by this building's id.
         state.removeBuilder(b.getId());
         NotificationScheduler.cancelBuildingFinish(b);
      } else {
         throw new GameException(ErrorCode.NOT_BUILDING);
      }
   }

   /**
    * Charges diamonds for the time left and then finishes with ignoreTime set, so the end time
    * need not have passed. A zero cost finishes without spending anything.
    */
   public static void speedUpBuild(Building2 b, GameState state, Player player, long now) throws GameException {
      long timeToFinish = ConstructionTime.difference(b.getBuildEndTime(), now);
      int finishCost = ConstructionTime.getFinishCost(player, b, timeToFinish);
      if (finishCost > 0) {
         ResourceSpender.spendResource(player, ResourceType.DIAMONDS, finishCost, new String[]{"finish build", b.getBuildingType().name()});
      }

      finishBuild(b, player, now, true);
   }

   /**
    * Returns 0 and changes nothing unless the building is under construction. Otherwise it refunds
    * half the build cost, removes the building and its builder entry, and returns the amount
    * stored on that builder entry, or 0 if there is none.
    */
   public static long cancelBuild(Building2 b, GameState state, Player player) {
      long refund = 0L;
      if (b.getBuildEndTime() > 0L) {
         if (b.getBuildingType() == BuildingType.BUILDER_SHOP) {
            // The shop count is taken before removeBuilding, so it includes the shop being
            // cancelled.
            refundBuildResources(b.getBuildingType(), countBuildings(BuildingType.BUILDER_SHOP, state), player, 0.5F, "refund build", state);
         } else {
            refundBuildResources(b.getBuildingType(), 1, player, 0.5F, "refund build", state);
         }

         BuildingListener.onConstructionEnded(b);
         state.removeBuilding(b);
         NotificationScheduler.cancelBuildingFinish(b);
         // The builder entry must be read before removeBuilder discards it.
         KingdomBuilderMessage kbm = state.getBuilderFor(b.getId());
         state.removeBuilder(b.getId());
         if (kbm != null) {
            refund = kbm.amount;
         }
      }

      return refund;
   }

   public static int countBuildings(BuildingType type, GameState state) {
      int count = 0;

      for (Building2 b : state.getBuildings()) {
         count = b.getBuildingType() == type ? count + 1 : count;
      }

      return count;
   }

   /**
    * Charges the build cost in the type's cost resource and tags the spend with the reason, type
    * and count; for builder shops the count selects the price tier.
    */
   public static void logBuildCost(BuildingType type, int currentBuildings, Player player, String reason) {
      ResourceType resType = BuildingStats.getCostType(type);
      int cost = BuildingStats.getBuildCost(type, currentBuildings, player);
      ResourceSpender.spendResource(player, resType, cost, new String[]{reason, type.name(), Integer.toString(currentBuildings)});
   }

   /**
    * Gives back floor(cost × ratio) in the type's cost resource. Diamonds are added uncapped, gold
    * and iron are clipped to the storage cap, and any other cost type is left unchanged. A cost of
    * 1001 at ratio 0.5 returns 500.
    */
   public static void refundBuildResources(BuildingType type, int currentBuildings, Player player, float ratio, String reason, GameState state) {
      ResourceType r = BuildingStats.getCostType(type);
      int cost = BuildingStats.getBuildCost(type, currentBuildings, player);
      int currValue;
      switch(r) {
      case DIAMONDS:
         currValue = player.getDiamonds();
         player.setDiamonds(currValue + (int)Math.floor((double)((float)cost * ratio)), reason, type.name(), Integer.toString(currentBuildings));
         break;
      case GOLD:
         currValue = player.getGold();
         int cap = BuildingIncome.getResourceCap(ResourceType.GOLD, state);
         player.setGold(Math.min(cap, currValue + (int)Math.floor((double)((float)cost * ratio))), reason, type.name(), Integer.toString(currentBuildings));
         break;
      case IRON:
         currValue = player.getIron();
         cap = BuildingIncome.getResourceCap(ResourceType.IRON, state);
         player.setIron(Math.min(cap, currValue + (int)Math.floor((double)((float)cost * ratio))), reason, type.name(), Integer.toString(currentBuildings));
      }

   }

   /**
    * A builder shop counts one more than the number owned, capped at the town-center limit; every
    * other type counts 1. With 2 shops and a limit of 5 this gives 3, and with 5 owned it stays 5.
    */
   public static int getBuildBatchSize(BuildingType type, GameState state, Player player) {
      if (type == BuildingType.BUILDER_SHOP) {
         int current = 0;

         for (Building2 b : state.getBuildings()) {
            current = b.getBuildingType() == type ? current + 1 : current;
         }

         int batch = current + 1;
         return Math.min(batch, BuildingStats.getLimit(type, state.getTownCenterLevel(), player));
      } else {
         return 1;
      }
   }
}
