/*
 * Tracks a 30-minute refill cooldown in game time, counted from the last refill and clamped at 0.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.game.entity.Player;

public class RefillCooldown {
   public static long getRemainingCooldown(Player player) {
      long gameTime = GameClock.toGameTime(System.currentTimeMillis());
      // 30 minute cooldown
      return Math.max(0L, player.getLastRefillTime() + 1800000L - gameTime);
   }

   /**
    * Both conditions must hold: the cooldown has elapsed and the refill count is positive.
    */
   public static boolean isCooldownReady(Player player) {
      return getRemainingCooldown(player) <= 0L && player.getRefillCount() > 0L;
   }
}
