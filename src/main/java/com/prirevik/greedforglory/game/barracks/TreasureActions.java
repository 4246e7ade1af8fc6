/*
 * Sells gold and iron for diamonds, as a half or a tenth of the storage cap, or as a top-up to the
 * cap. calculateFillAmount picks the amount, and calculateFillGemCost prices it through a
 * piecewise-linear table with an optional event discount. fillTreasure spends the diamonds and
 * credits the resource. buyTreasure runs fillTreasure inside an action, cancelling it and
 * reporting an owner event on a GameException.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.entity.GameState;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

public abstract class TreasureActions {
   public static String diamondsLabel1 = "diamonds1";
   public static String diamondsLabel2 = "diamonds2";
   public static String diamondsLabel3 = "diamonds3";
   public static String diamondsLabel4 = "diamonds4";
   public static String diamondsLabel5 = "diamonds5";
   /**
    * Paired with gemPrices by index: an amount up to each threshold costs at most the gem price at
    * the same index.
    */
   private static final int[] resourceThresholds = new int[]{100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
   private static final int[] gemPrices = new int[]{1, 5, 25, 125, 600, 3000, 30000};

   /**
    * HALF and TEN buy a fixed share of the cap and return 0 when that share wouldn't fit in the
    * free space. FILL buys exactly the free space, which is 0 or less at or above the cap, and any
    * other type gives 0. With a cap of 10000 and 6000 gold, HALF_GOLD gives 0 and TEN_GOLD gives
    * 1000.
    */
   public static int calculateFillAmount(GameState state, Player player, ActionType type) {
      int transferAmount = 0;
      int res;
      switch(type) {
      case HALF_GOLD:
         res = BuildingIncome.getResourceCap(ResourceType.GOLD, state);
         transferAmount = (int)(0.5F * (float)res);
         if (transferAmount > res - player.getGold()) {
            transferAmount = 0;
         }
         break;
      case HALF_IRON:
         res = BuildingIncome.getResourceCap(ResourceType.IRON, state);
         transferAmount = (int)(0.5F * (float)res);
         if (transferAmount > res - player.getIron()) {
            transferAmount = 0;
         }
         break;
      case TEN_GOLD:
         res = BuildingIncome.getResourceCap(ResourceType.GOLD, state);
         transferAmount = (int)(0.1F * (float)res);
         if (transferAmount > res - player.getGold()) {
            transferAmount = 0;
         }
         break;
      case TEN_IRON:
         res = BuildingIncome.getResourceCap(ResourceType.IRON, state);
         transferAmount = (int)(0.1F * (float)res);
         if (transferAmount > res - player.getIron()) {
            transferAmount = 0;
         }
         break;
      case FILL_GOLD:
         transferAmount = BuildingIncome.getResourceCap(ResourceType.GOLD, state) - player.getGold();
         break;
      case FILL_IRON:
         transferAmount = BuildingIncome.getResourceCap(ResourceType.IRON, state) - player.getIron();
      }

      return transferAmount;
   }

   public static int calculateFillGemCost(int transferAmount, Player player) {
      int fillCost = gemsForAmount(transferAmount);
      boolean isEventActive = EventSchedule.isEventActive(EntityId.CHEAPER_RESOURCE_FILL, player);
      if (isEventActive) {
         // The event takes 30% off and rounds up: 3 gems become 2.1 and then 3.
         float discountedCost = 0.7F * (float)fillCost;
         fillCost = (int)Math.ceil((double)discountedCost);
      }

      return fillCost;
   }

   // interpolates linearly between the neighbouring price points
   private static int gemsForAmount(int resourceAmount) {
      // Amounts of 0 or less are free, and anything up to 100 costs 1 gem. Amounts above the last
      // threshold match no band and also return 0.
      if (resourceAmount <= 0) {
         return 0;
      } else if (resourceAmount <= resourceThresholds[0]) {
         return gemPrices[0];
      } else {
         for(int i = 1; i < resourceThresholds.length; ++i) {
            if (resourceAmount <= resourceThresholds[i]) {
               float linearPercent = (float)(resourceAmount - resourceThresholds[i - 1]);
               // This is the number of resources per extra gem in the band, computed with integer
               // division: 100 to 1000 across 1 to 5 gems gives 900 / 4 = 225. So 550 costs
               // round(1 + 450 / 225) = 3 gems.
               float linearScaling = (float)((resourceThresholds[i] - resourceThresholds[i - 1]) / (gemPrices[i] - gemPrices[i - 1]));
               float diamondIncrement = linearPercent / linearScaling;
               int startCost = gemPrices[i - 1];
               return Math.round((float)startCost + diamondIncrement);
            }
         }

         return 0;
      }
   }

   public static void buyTreasure(GameState state, Player player, ActionType type) {
      try {
         // The action is keyed to the game state's id.
         ActionManager.beginAction(type, state.getId(), null, null);
         fillTreasure(state, player, type);
         ActionManager.endAction();
      } catch (GameException e) {
         ActionManager.cancelAction();
         EventBus.sendNow(new OwnerEvent(e));
      }

   }

   public static void fillTreasure(GameState state, Player player, ActionType type) {
      int transferAmount = calculateFillAmount(state, player, type);
      // Nothing is spent or credited when the amount is 0 or less.
      if (transferAmount > 0) {
         int fillCost = calculateFillGemCost(transferAmount, player);
         if (fillCost > 0) {
            // Diamonds are spent before the resource is credited.
            ResourceSpender.spendResource(player, ResourceType.DIAMONDS, fillCost, new String[]{"purchase treasure", type.name()});
         }

         // No further cap check is made here, because calculateFillAmount only returns a positive
         // amount that fits within the free space.
         switch(type) {
         case HALF_GOLD:
            player.setGold(transferAmount + player.getGold(), "purchase treasure", type.name());
            break;
         case HALF_IRON:
            player.setIron(transferAmount + player.getIron(), "purchase treasure", type.name());
            break;
         case TEN_GOLD:
            player.setGold(transferAmount + player.getGold(), "purchase treasure", type.name());
            break;
         case TEN_IRON:
            player.setIron(transferAmount + player.getIron(), "purchase treasure", type.name());
            break;
         case FILL_GOLD:
            player.setGold(transferAmount + player.getGold(), "purchase treasure", type.name());
            break;
         case FILL_IRON:
            player.setIron(transferAmount + player.getIron(), "purchase treasure", type.name());
         }

      }
   }
}
