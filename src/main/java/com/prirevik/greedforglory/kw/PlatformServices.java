/*
 * Declares the services the game calls on its platform, one method each, plus the setter through
 * which the game gives the platform a listener for platform events. What each call does is up to
 * the platform's implementation.
 */
package com.prirevik.greedforglory.kw;

import com.prirevik.greedforglory.attack.PlatformEventListener;
import com.prirevik.greedforglory.game.barracks.ReferralChannel;

/**
 * Services of the platform the game runs on: error reports, analytics, app review, push, and
 * sharing the player's referral link, and the events the platform hands the game.
 */
public interface PlatformServices {
    void reportError(Throwable error);

    void logException(Throwable exception);

    void openAppReview();

    /**
     * The six strings go through in this order to the platform's analytics.
     */
    void trackEvent(String event, String action, String playerId, String name, String accountUserId, String regionCode);

    void setPushEnabled(boolean enabled);

    void clearPendingNotifications();

    /** Shares the player's referral link the channel's way: a mail, a text message, or the link itself. */
    void shareReferralLink(ReferralChannel channel, String link);
    /** Forgets an account saved on this device for signing in. */
    void removeSavedAccount(long accountId);

    /** The listener the platform tells of the events it hands the game, such as battles to show. */
    void setPlatformEventListener(PlatformEventListener listener);
}
