/*
 * Refills player stamina toward a cap of 16 from the time since the last regeneration: one point
 * per full 3 hours when the player has a stamina bonus, otherwise one per full 22 hours.
 */
package com.prirevik.greedforglory.game.barracks;

import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.concurrent.TimeUnit;

/**
 * Utility class for regenerating player stamina over time
 */
public abstract class StaminaRegenerator {

    public final static long weekMillis = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
    public final static long threeHourMillis = TimeUnit.MILLISECONDS.convert(3, TimeUnit.HOURS);
    public static final long twentyTwoHourMillis = TimeUnit.MILLISECONDS.convert(22, TimeUnit.HOURS);
    public static final long dayMillis = TimeUnit.DAYS.toMillis(1); 
    
    public static void regenerate(Player player, long currentTime) {
        int stamina = player.getStamina();
        // At 16 or above nothing changes, not even the last regeneration time.
        if (stamina < 16) {
            if (player.getStaminaBonus() > 0) {
                int gained = (int)Math.min((currentTime - player.getLastRegenTime()) / (threeHourMillis), 16 - stamina);
                player.setStamina(stamina + gained);
                if (gained > 0) {
                    // The time stamp moves forward only by whole intervals and keeps the
                    // remainder: with the bonus, 7 hours elapsed gives 2 points and sets the stamp
                    // 1 hour before now.
                    player.setLastRegenTime(currentTime - ((currentTime - player.getLastRegenTime()) % (threeHourMillis)));
                }
            } 
            else {
                int gained = (int)Math.min((currentTime - player.getLastRegenTime()) / (twentyTwoHourMillis), 16 - stamina);
                player.setStamina(stamina + gained);
                if (gained > 0) {
                    player.setLastRegenTime(currentTime - ((currentTime - player.getLastRegenTime()) % (twentyTwoHourMillis)));        
                }
            }
        }
    }
}
