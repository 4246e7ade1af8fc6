/*
 * Prices the remaining speed-up cooldown in gems. getSpeedUpCooldown measures what is left of a
 * 30-minute window in game time, and getCooldownGemCost converts that into gems.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.game.entity.Player;

public class CooldownCost {
   public static long getSpeedUpCooldown(Player player) {
      long gameTime = GameClock.toGameTime(System.currentTimeMillis());
      // 30 minute cooldown
      return Math.max(0L, player.getCooldownStartTime() + 1800000L - gameTime);
   }

   public static int getCooldownGemCost(Player player) {
      long cooldownRemaining = getSpeedUpCooldown(player);
      // one gem per started three minutes
      float mins = 5.5555556E-6F * (float)cooldownRemaining;
      return (int)Math.max(0.0D, Math.ceil((double)mins));
   }
}
