/*
 * Grants a VIP player's daily diamond collection, using the stored time of the last
 * COLLECT_VIP_DIAMONDS as a once-a-day gate. A non-VIP player throws, an early repeat returns
 * without effect, and a granted collection adds diamonds and then records now.
 */
package com.prirevik.greedforglory.kw.game.barracks;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.kw.GameException;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.concurrent.TimeUnit;

/** What VIP players get: their daily diamonds. */
public class VipActions {

    /** Diamonds a VIP player collects once a day, doubled during VIP_DOUBLE_DIAMONDS. */
    private static final int DAILY_DIAMONDS = 5;
    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /** Gives a VIP player the day's diamonds, at most once a day. */
    public static void collectVipDiamonds(Player player, long now) throws GameException {
        if (!player.hasVipAccess()) {
            throw new GameException(ErrorCode.NOT_VIP);
        }
        long last = player.getLastPurchaseTime(ActionType.COLLECT_VIP_DIAMONDS);
        // 0 means never collected. Otherwise a repeat within 24 hours is skipped: a last
        // collection at 1000 needs now of at least 86401000.
        if (last != 0 && now - last < DAY_MILLIS) {
            return;
        }
        int amount = DAILY_DIAMONDS;
        if (EventSchedule.isEventActiveAt(EntityId.VIP_DOUBLE_DIAMONDS, now, player)) {
            amount *= 2;
        }
        player.setDiamonds(player.getDiamonds() + amount, "vip");
        // The time is stored only after the diamonds are added, so a skipped or thrown call leaves
        // it unchanged.
        player.setLastPurchaseTime(ActionType.COLLECT_VIP_DIAMONDS, now);
    }
}
