/*
 * Names the channels a referral link can be built for.
 */
package com.prirevik.greedforglory.game.barracks;

public enum ReferralChannel {
   DIRECT,
   EMAIL,
   SMS;
}
