package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.kw.GameConfig;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.concurrent.TimeUnit;

/**
 * Utility methods for level costs and the player's time window.
 */
public abstract class UpgradeTimes {

    /**
     * 22 hours is 79,200,000 ms, and 1 hour is 3,600,000 ms.
     */
    public static final long LONG_WINDOW_MILLIS = TimeUnit.MILLISECONDS.convert(22, TimeUnit.HOURS);
    public static final long SHORT_WINDOW_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

    /**
     * Returns the cost for the given level.
     * Levels 1-15 have fixed costs; higher levels scale linearly.
     */
    public static int getLevelCost(int level) {
        switch (level) {
            case 1:  return 0;
            case 2:  return 2000;
            case 3:  return 6000;
            case 4:  return 20000;
            case 5:  return 60000;
            case 6:  return 80000;
            case 7:  return 100000;
            case 8:  return 120000;
            case 9:  return 130000;
            case 10: return 140000;
            case 11: return 150000;
            case 12: return 160000;
            case 13: return 170000;
            case 14: return 180000;
            case 15: return 190000;
            // Above 15 the cost is 40000 plus 10000 per level, so 16 gives 200000, following on
            // from 190000. Zero and negative levels also fall here, e.g. 0 gives 40000.
            default: return 40000 + level * 10000;
        }
    }

    public static boolean hasBoostCharges(Player player) {
        return player.getBoostCharges() > 0;
    }

    public static boolean isBoostRequired(Player player, long timestamp) {
        // This is true when either the window has passed or any boost charge remains.
        return isOutsideWindow(player, timestamp) || hasBoostCharges(player);
    }

    /**
     * Checks whether the given timestamp is past the player's window
     * (1 hour instead of 22 when short timers are configured).
     */
    public static boolean isOutsideWindow(Player player, long timestamp) {
        if (GameConfig.getInstance().shortTimers) {
            // The comparison is strict, so a timestamp exactly at the window end still counts as
            // inside.
            return timestamp > player.getWindowStartTime() + SHORT_WINDOW_MILLIS;
        }
        return timestamp > player.getWindowStartTime() + LONG_WINDOW_MILLIS;
    }

    /**
     * Returns the time left in the player's window, using the game clock.
     */
    public static long getWindowRemaining(Player player) {
        if (GameConfig.getInstance().shortTimers) {
            // The result becomes negative once the window has passed.
            return SHORT_WINDOW_MILLIS - (GameClock.toGameTime(System.currentTimeMillis()) - player.getWindowStartTime());
        }
        return LONG_WINDOW_MILLIS - (GameClock.toGameTime(System.currentTimeMillis()) - player.getWindowStartTime());
    }

    /**
     * Returns 25% of the amount if isUpgrading is set or the player has a discount, else 0.
     */
    public static int getDiscountedAmount(Player player, int amount, boolean isUpgrading) {
        if (isUpgrading || player.hasDiscount()) {
            // The 25% is truncated toward zero, e.g. 1000 gives 250 and 3 gives 0.
            return (int) (amount * 0.25f);
        }
        return 0;
    }
}
