/*
 * Covers three flows that start from the settings button on the home screen. Help's forum button
 * must open one link through the platform, and the rating prompt must appear on each login until
 * Never is chosen. Email must show a referral link built from the server's referral code. Gdx.net
 * is swapped for a proxy that records openURI and forwards every other call, and it is restored in
 * finally so later tests keep the real one. Buttons are found by exact text, depth-first.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.assets.PreferenceKeys;
import com.prirevik.greedforglory.battle2.HelpSupportPanel;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HelpRateReferralTest extends HeadlessGame {
    @Test
    void theHelpPanelsForumOpensTheForumThroughTheNavigator() throws Exception {
        awaitHome();
        // Written from inside the game call and read afterwards on the test thread, so a
        // concurrent list is used.
        List<String> opened = new CopyOnWriteArrayList<>();
        Net net = Gdx.net;
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (proxy, method, args) -> {
            if (method.getName().equals("openURI")) {
                // openURI returns a boolean in libGDX; add returns true, so the proxy reports the
                // link as opened.
                return opened.add((String) args[0]);
            }
            // Every other Net method reaches the saved original unchanged.
            return method.invoke(net, args);
        });
        try {
            boolean helpShown = HeadlessGame.call(() -> {
                openSettings();
                button(game.getActivePopup(), "Help").toggle();
                boolean shown = game.getScreen() instanceof HelpSupportPanel;
                // The forum button is looked up in the screen stack, where the help panel was
                // pushed; popScreen then leaves the panel again.
                button(game.getScreenStack(), "Web Forum").toggle();
                game.popScreen();
                return shown;
            });
            assertTrue(helpShown);
            // Exactly one URI must have been opened, and no other.
            assertEquals(List.of("http://forum.example/"), opened);
        } finally {
            Gdx.net = net;
        }
    }

    @Test
    void eachLoginAsksForARatingWithTheSessionCountUntilThePlayerChoosesNever() throws Exception {
        awaitHome();
        // The first login already shows the rating popup.
        HeadlessGame.await(() -> rateShown() != null, 10_000);
        HeadlessGame.call(() -> {
            // The count is set to 5 before restarting; the login then raises it to 6, which is the
            // session where Never is offered.
            prefs().putInteger(PreferenceKeys.SESSION_COUNT.name(), 5).flush();
            game.restartGame();
            return null;
        });
        awaitHome();
        // The sixth session offers Never.
        assertEquals(6, (int) HeadlessGame.call(() -> prefs().getInteger(PreferenceKeys.SESSION_COUNT.name())));
        HeadlessGame.call(() -> {
            assertTrue(rateShown().neverButton.hasParent());
            rateShown().neverButton.toggle();
            return null;
        });
        // Choosing Never must reach the server, which then reports ratedApp on the account; the
        // wait polls the boot data until it does.
        HeadlessGame.await(() -> server.getPlayer().boot(-1).account.ratedApp, 10_000);
        HeadlessGame.call(() -> {
            game.restartGame();
            return null;
        });
        awaitHome();
        // With ratedApp set on the server, a new login shows no rating popup at all.
        assertNull(HeadlessGame.call(HelpRateReferralTest::rateShown));
    }

    @Test
    void aReferralChannelSharesTheLinkBuiltFromTheServersCode() throws Exception {
        awaitHome();
        String code = server.getPlayer().boot(-1).account.referralCode;
        String shown = HeadlessGame.call(() -> {
            openSettings();
            button(game.getActivePopup(), "Email").toggle();
            ((PopupWindow) game.getActivePopup()).close();
            // The text comes from the static ErrorPopup.infoLabel, read after the popup is closed,
            // so the label still holds the message.
            return ErrorPopup.infoLabel.getText().toString();
        });
        // A non-empty code ensures the suffix check below tests a real link and not just the base.
        assertFalse(code.isEmpty());
        // The shown message is passed as the failure text, so a mismatch prints what appeared.
        assertTrue(shown.endsWith("http://referral.example/e/" + code), shown);
    }

    private static void awaitHome() throws Exception {
        // The home screen must exist, be ready and be current; checking only one of these could
        // act on a half-built village.
        HeadlessGame.await(() -> game.getMainScreen() != null && game.getMainScreen().isReady() && game.getScreen() == game.getMainScreen(), 10_000);
    }

    private static void openSettings() {
        button(game.getStage().getRoot(), "Settings").toggle();
    }

    private static Preferences prefs() {
        // The game's own preference file, holding the session count read and written here.
        return Gdx.app.getPreferences("cbPrefs");
    }

    /**
     * Looks only at actors placed directly on the stage, returning the first rating popup or null.
     */
    private static RateAppPopup rateShown() {
        for (Actor actor : game.getStage().getActors()) {
            if (actor instanceof RateAppPopup) {
                return (RateAppPopup) actor;
            }
        }
        return null;
    }

    /**
     * Depth-first, the actor itself first; only an exact text match is returned, otherwise null.
     */
    private static TextButton button(Actor actor, String text) {
        if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
            return (TextButton) actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                TextButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
