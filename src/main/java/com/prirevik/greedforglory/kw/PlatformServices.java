package com.prirevik.greedforglory.kw;

/** Services of the platform the game runs on: error reports, analytics, app review, push. */
public interface PlatformServices {
    void reportError(Throwable error);

    void logException(Throwable exception);

    void openAppReview();

    void trackEvent(String event, String action, String playerId, String name, String accountUserId, String regionCode);

    void setPushEnabled(boolean enabled);

    void clearPendingNotifications();

    /** Forgets an account saved on this device for signing in. */
    void removeSavedAccount(long accountId);
}
