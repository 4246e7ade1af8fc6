/*
 * Sells protective shields for diamonds. Three tables, filled in the static block, give each
 * shield action type its duration, cooldown and diamond cost. buyShield wraps activateShield in an
 * action, so a failure cancels the action and is reported as an owner event. activateShield checks
 * the cooldown, spends the diamonds and moves the player's shield end time. Only the three shield
 * action types have entries, so a lookup with any other type unboxes null and throws
 * NullPointerException.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.entity.Player;
import com.prirevik.greedforglory.kw.game.event.EventBus;
import com.prirevik.greedforglory.kw.game.event.OwnerEvent;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class ShieldPurchase {
   private static final Map<ActionType, Long> shieldDurations = new EnumMap(ActionType.class);
   private static final Map<ActionType, Long> shieldCooldowns;
   private static final Map<ActionType, Integer> shieldCosts;

   public static int getShieldCost(ActionType actionType) {
      return (Integer)shieldCosts.get(actionType);
   }

   public static boolean isShieldCooldownOver(ActionType actionType, Player p) {
      long gameTime = GameClock.toGameTime(System.currentTimeMillis());
      // Despite its name, this value is the moment the cooldown ends. The check uses the current
      // wall clock converted to game time.
      long cooldownStartTime = p.getLastPurchaseTime(actionType) + (Long)shieldCooldowns.get(actionType);
      return gameTime > cooldownStartTime;
   }

   public static void buyShield(ActionType shieldType, Player player) {
      try {
         ActionManager.beginAction(shieldType, player.getId(), null, null);
         activateShield(player, shieldType, ActionManager.getCurrentActionTime());
         ActionManager.endAction();
      } catch (GameException e) {
         ActionManager.cancelAction();
         EventBus.sendNow(new OwnerEvent(e));
      }

   }

   public static void activateShield(Player player, ActionType shieldType, long now) throws GameException {
      // Uses the action time passed in rather than the clock, so the check matches the action
      // being recorded.
      long cooldownStartTime = player.getLastPurchaseTime(shieldType) + (Long)shieldCooldowns.get(shieldType);
      if (now < cooldownStartTime) {
         throw new GameException(ErrorCode.SHIELD_ON_COOLDOWN);
      } else {
         int cost = (Integer)shieldCosts.get(shieldType);
         ResourceSpender.spendResource(player, ResourceType.DIAMONDS, cost, new String[]{"purchase shield", shieldType.name()});
         // an active shield is extended, an expired one starts from now
         long expireTime = player.getShieldEndTime();
         // A one-day shield bought with 12 hours still left ends 36 hours from now; bought after
         // expiry, it ends 24 hours from now.
         if (expireTime < now) {
            expireTime = now + (Long)shieldDurations.get(shieldType);
         } else {
            expireTime += (Long)shieldDurations.get(shieldType);
         }

         player.setShieldEndTime(expireTime);
         // Recording the purchase time starts the next cooldown for this shield type only.
         player.setLastPurchaseTime(shieldType, now);
      }

   }

   public static long getShieldCooldown(ActionType actionType) {
      return (Long)shieldCooldowns.get(actionType);
   }

   static {
      shieldDurations.put(ActionType.BUY_ONE_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS));
      shieldDurations.put(ActionType.BUY_TWO_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(2L, TimeUnit.DAYS));
      shieldDurations.put(ActionType.BUY_ONE_WEEK_SHIELD, TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS));
      shieldCooldowns = new EnumMap(ActionType.class);
      // Each cooldown is five times its shield's duration, so a one-day shield can be bought again
      // five days after purchase.
      shieldCooldowns.put(ActionType.BUY_ONE_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(5L, TimeUnit.DAYS));
      shieldCooldowns.put(ActionType.BUY_TWO_DAY_SHIELD, TimeUnit.MILLISECONDS.convert(10L, TimeUnit.DAYS));
      shieldCooldowns.put(ActionType.BUY_ONE_WEEK_SHIELD, TimeUnit.MILLISECONDS.convert(35L, TimeUnit.DAYS));
      shieldCosts = new EnumMap(ActionType.class);
      // Prices in diamonds.
      shieldCosts.put(ActionType.BUY_ONE_DAY_SHIELD, 100);
      shieldCosts.put(ActionType.BUY_TWO_DAY_SHIELD, 150);
      shieldCosts.put(ActionType.BUY_ONE_WEEK_SHIELD, 250);
   }
}
