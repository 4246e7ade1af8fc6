/*
 * Drives an account switch through the real settings UI of the headless game. It removes one
 * obstacle from the first account's village on the server, so that village differs from a new one,
 * then creates a new user and switches back. Actors are found by walking the stage for a type and
 * label text, and buttons are toggled on the application's thread.
 */
package com.prirevik.greedforglory.attack;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.server.PlayerStore;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AccountsTest extends HeadlessGame {
    @Test
    void aNewUserStartsFreshAndSwitchingBackLogsInToTheFirstAccountsVillage() throws Exception {
        long first = HeadlessGame.call(() -> game.getPlayerData().getId());
        PlayerStore store = server.getPlayer();
        int fresh;
        // The server's copy of the first account's world is changed under the store's lock; fresh
        // holds the count from before the removal.
        synchronized (store) {
            fresh = store.getWorld().obstacles.size();
            store.getWorld().obstacles.remove(0);
        }

        // From the settings: the accounts of this device, then a new user.
        HeadlessGame.call(() -> {
            new SettingsPanel(game.getSkin(), game.getAudio(), 600, 700).show(game.getStage(), game);
            // Opens the accounts panel inside the settings panel just shown.
            find(game.getStage().getRoot(), AccountToggleHost.class, "").panel.open(true);
            return null;
        });
        // Pressing waits until the chooser lists at least one account.
        HeadlessGame.await(() -> !find(game.getStage().getRoot(), ChooserPanel.class, "").entries.isEmpty(), 10_000);
        press(ChooserPanel.class, "", "CHOOSE");
        press(ChooseAccountWindow.class, "", "NEW_USER");
        press(ConfirmDialog.class, "", "YES");
        // A different player id shows that the new user's village has loaded.
        HeadlessGame.await(() -> game.getMainScreen() != null && game.getMainScreen().isReady() && game.getPlayerData().getId() != first, 10_000);
        // A new village has the obstacle count the first village began with.
        assertEquals(fresh, HeadlessGame.call(() -> count(game.getMainScreen().getWorld().getObstacles())));

        // The login offers both accounts; choosing the first logs in to its own village.
        String firstId = Localizer.formatText("USER_ID_FORMAT", new Object[]{first});
        HeadlessGame.await(() -> find(game.getStage().getRoot(), AccountRow.class, firstId) != null, 10_000);
        press(AccountRow.class, firstId, "CHOOSE");
        press(ConfirmDialog.class, "", "YES");
        HeadlessGame.await(() -> game.getMainScreen() != null && game.getMainScreen().isReady() && game.getPlayerData().getId() == first, 10_000);
        // One obstacle fewer shows that the game loaded the first account's village as the server
        // stores it, not a new one.
        assertEquals(fresh - 1, HeadlessGame.call(() -> count(game.getMainScreen().getWorld().getObstacles())));
    }

    private static int count(Iterable<Obstacle> obstacles) {
        int count = 0;
        for (Obstacle ignored : obstacles) {
            count++;
        }
        return count;
    }

    /** The first actor of the type under the root with a label of the text in it (any, for ""). */
    @SuppressWarnings("unchecked")
    private static <T extends Actor> T find(Actor root, Class<T> type, String text) {
        // Depth first, with the root checked before its children.
        if (type.isInstance(root) && (text.isEmpty() || has(root, text))) {
            return (T) root;
        }
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean has(Actor actor, String text) {
        if (actor instanceof Label) {
            // Matches the label's whole text exactly.
            return ((Label) actor).getText().toString().equals(text);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (has(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses the button of the text's key in the first actor of the type with a label of the text. */
    private static void press(Class<? extends Actor> type, String text, String key) throws Exception {
        HeadlessGame.call(() -> {
            // A TextButton holds a Label, so has finds the localised key text in it; toggle flips
            // the checked state and fires the change listeners a click would. If either lookup
            // gives null, the press fails with a NullPointerException that HeadlessGame.call
            // rethrows.
            find(find(game.getStage().getRoot(), type, text), TextButton.class, Localizer.getGenericText(key)).toggle();
            return null;
        });
    }
}
