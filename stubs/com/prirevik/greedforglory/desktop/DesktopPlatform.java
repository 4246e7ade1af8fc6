/*
 * Stand-in: the desktop has none of a phone platform's services (crash reports, analytics, app
 * review, push and local notifications, mail and text messages). This plain stand-in logs what the
 * game hands it, opens URLs in the browser, shows a referral link it is asked to share (as it
 * sends no mail and no text message) and answers "reload-..." actions by logging in again.
 * A "booster-..." action (an expansion asked for) is bought through the billing stand-in
 * (DesktopTreasureStore): unpaid, the player is told the purchase could not be completed, as the
 * game tells a refused purchase; paid, it is logged (the expansion's app comes from the store).
 * It keeps no accounts saved for signing in: forgetting one only logs it. The battles the system
 * property {@value #BATTLES} names, ids ("12,34") or a file of ids, one a line ("f=<path>"), it
 * hands once to the first platform event listener the game registers while the property is set
 * (the game registers one when its village has loaded), as a phone platform hands the battles a
 * link names.
 */
package com.prirevik.greedforglory.desktop;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.assets.NotificationHandler;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.PlatformEventListener;
import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.assets.ErrorCodes.Messages;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.game.barracks.ExpansionPack;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.game.barracks.ReferralChannel;
import com.prirevik.greedforglory.kw.CityBuilder;
import com.prirevik.greedforglory.kw.Navigator;
import com.prirevik.greedforglory.kw.PlatformCallbacks;
import com.prirevik.greedforglory.kw.PlatformServices;

import java.util.Date;

public class DesktopPlatform implements PlatformServices, PlatformCallbacks, Navigator, NotificationHandler {
    private static final String TAG = "DesktopPlatform";

    /** The system property with the battles to hand the game: "12,34" or "f=<path>". */
    public static final String BATTLES = "greedforglory.battles";

    private CityBuilder game;
    private boolean pushEnabled;
    /** Set once the battles of {@value #BATTLES} were handed to the game. */
    private boolean battlesHanded;

    public void setGame(CityBuilder game) {
        this.game = game;
    }

    @Override
    public void reportError(Throwable error) {
        Gdx.app.error(TAG, "Error report", error);
    }

    @Override
    public void logException(Throwable exception) {
        Gdx.app.error(TAG, "Exception", exception);
    }

    @Override
    public void openAppReview() {
        Gdx.app.log(TAG, "No app store to review in on the desktop");
    }

    @Override
    public void trackEvent(String event, String action, String playerId, String name, String accountUserId, String regionCode) {
        Gdx.app.log(TAG, "Event " + event + " " + action + " by " + playerId);
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
        Gdx.app.log(TAG, "Push notifications " + (pushEnabled ? "on" : "off"));
    }

    @Override
    public void clearPendingNotifications() {
        Gdx.app.log(TAG, "No pending push notifications on the desktop");
    }

    @Override
    public void shareReferralLink(ReferralChannel channel, String link) {
        Gdx.app.log(TAG, "Referral link for " + channel + ": " + link);
        ErrorPopup.show("Send your friends this link: " + link, false);
    }

    @Override
    public void removeSavedAccount(long accountId) {
        Gdx.app.log(TAG, "No accounts saved for signing in on the desktop: " + accountId);
    }

    @Override
    public void setPlatformEventListener(PlatformEventListener listener) {
        String battles = System.getProperty(BATTLES);
        if (battles != null && !battlesHanded) {
            battlesHanded = true;
            Gdx.app.log(TAG, "Battles handed to the game: " + battles);
            Gdx.app.postRunnable(() -> listener.onPlatformEvent(battles));
        }
    }

    @Override
    public void handleAction(String action) {
        if (action.startsWith("reload-")) {
            game.restartGame();
        } else if (action.startsWith("booster-")) {
            buyExpansion(Kingdoms.findById(action.substring("booster-".length())));
        } else {
            Gdx.app.log(TAG, "Platform action " + action);
        }
    }

    /** The expansion through the billing stand-in: refused while it answers unpaid. */
    private void buyExpansion(ExpansionPack pack) {
        if (((DesktopTreasureStore) game.getTreasureStore()).purchase(pack.productId)) {
            Gdx.app.log(TAG, "Expansion " + pack.id + " bought: its app comes from the store");
        } else {
            Gdx.app.postRunnable(() -> ErrorPopup.showError(Messages.getMessage(Localizer.getCurrentLanguage(), ErrorCode.UPSELL_ACTION_FAILED), false));
        }
    }

    @Override
    public void openUrl(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void scheduleAt(long realTimeMillis) {
        Gdx.app.log(TAG, "Local notification due at " + new Date(realTimeMillis));
    }

    @Override
    public void cancelAll() {
        Gdx.app.log(TAG, "Local notifications cancelled");
    }
}
