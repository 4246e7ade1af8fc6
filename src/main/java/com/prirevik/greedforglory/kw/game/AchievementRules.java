/*
 * Decides whether an achievement type counts as available. A fixed set of types always counts; any
 * other type counts only when Kingdoms.findByAppFlag returns a non-null result for it.
 * isPurchaseOrReferral is a separate fixed check that does not consult Kingdoms.
 */
package com.prirevik.greedforglory.kw.game;

import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.battle.AchievementType;

public class AchievementRules {

    public static boolean isAvailable(AchievementType achievement) {
        switch(achievement) {
            case RATE_APP:
            case LIKE_FB:
            case CONNECT_FB:
            case CONNECT_ACHIEVEMENTS:
            case MAKE_PURCHASE:
            case GOOGLE_PLUS_RECOMMEND:
            case JOIN_KINGDOM:
            case REFER_FRIEND:
            case CONNECT_GAMECENTER:
                return true;
            default:
                // Types outside the fixed list are decided by the lookup, called with flag
                // arguments true, true, false.
                return (Kingdoms.findByAppFlag( achievement, true, true, false ) != null);
        }
    }

    /**
     * Only RATE_APP is fixed here. Every other type, including those isAvailable accepts outright,
     * depends on the lookup, which is called with false as its first flag.
     */
    public static boolean isAvailableExceptRate(AchievementType achievement) {
        switch(achievement) {
            case RATE_APP:
                return true;
            default:
                return (Kingdoms.findByAppFlag( achievement, false, true, false ) != null);
        }
    }
    
    /**
     * Returns true if the given achievement type is purchase or referral
     */
    public static boolean isPurchaseOrReferral(AchievementType achievement) {
        switch (achievement) {
            case MAKE_PURCHASE:
            case REFER_FRIEND:
                return true;
            default:
                return false;
        }
    }

}
