/*
 * Builds referral links and sets the referral reward. The link path depends on the channel, except
 * that on iOS every channel shares one path. The reward depends on whether the referral boost
 * event is active.
 */
package com.prirevik.greedforglory.game.barracks;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.GameClock;
import com.prirevik.greedforglory.battle.EntityId;
import com.prirevik.greedforglory.kw.game.EventSchedule;
import com.prirevik.greedforglory.kw.game.entity.Player;

public class ReferralLinks {
   public static String buildReferralLink(ReferralChannel channel, String code) {
      switch(channel) {
      case EMAIL:
         return Gdx.app.getType() == ApplicationType.iOS ? "http://referral.example/i/" + code : "http://referral.example/e/" + code;
      case SMS:
         return Gdx.app.getType() == ApplicationType.iOS ? "http://referral.example/i/" + code : "http://referral.example/t/" + code;
      // DIRECT and any channel not listed above fall through here.
      default:
         return Gdx.app.getType() == ApplicationType.iOS ? "http://referral.example/i/" + code : "http://referral.example/r/" + code;
      }
   }

   public static int getReferralReward(Player player) {
      long time = System.currentTimeMillis();
      // Event times are checked in game time unless BuildingFlags is enabled, in which case raw
      // wall-clock time is used. An active boost pays 250 instead of 50.
      if (!BuildingFlags.isEnabled()) {
         time = GameClock.toGameTime(time);
      }

      return EventSchedule.isEventActiveAt(EntityId.REFERRAL_BOOST, time, player) ? 250 : 50;
   }
}
