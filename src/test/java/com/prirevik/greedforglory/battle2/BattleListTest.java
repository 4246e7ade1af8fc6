/*
 * Checks the battle list that the platform feeds in. Ids come as a comma-separated string, through
 * the DesktopPlatform.BATTLES system property or MapListLoader.onPlatformEvent, and open a
 * BattleSelectScreen over the home. The first test picks the second battle and checks that the
 * attack screen's opponent carries that battle's action name. The second closes the login popups
 * left under the list, goes back, and expects the home's back to ask with a ConfirmDialog.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.ConfirmDialog;
import com.prirevik.greedforglory.attack.Popup;
import com.prirevik.greedforglory.attack.PopupWindow;
import com.prirevik.greedforglory.desktop.DesktopPlatform;

import org.junit.jupiter.api.Test;

/** The battles the platform hands in, listed with the server's info; the chosen one opens. */
class BattleListTest extends HeadlessGame {

    @Test
    void battlesHandedInAreListedWithTheirInfoAndTheChosenOneOpens() throws Exception {
        // The platform hands the battles in once the village has loaded: here after logging in again.
        System.setProperty(DesktopPlatform.BATTLES, "101,102");
        // The property is read during the login, so it is set before restartGame.
        HeadlessGame.call(() -> {
            game.restartGame();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof BattleSelectScreen
                && ((BattleSelectScreen) game.getScreen()).battles.size() == 2, 10_000);
        String name = HeadlessGame.call(() -> {
            BattleSelectScreen list = (BattleSelectScreen) game.getScreen();
            // The first id in the string is the one selected on arrival.
            assertEquals(101, list.selected.id);
            // Rows and battles are keyed by the Long battle id, and each row's text includes its
            // action name.
            assertTrue(list.rows.get(102L).getText().toString().contains(list.battles.get(102L).action.name));
            // Index 1 of battleIds is 102, the second id handed in.
            list.select(list.battleIds.get(1));
            list.attackButton.toggle();
            // The name is returned so it can be compared with the opponent once the attack screen
            // has loaded it.
            return list.battles.get(102L).action.name;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof AttackScreen && ((AttackScreen) game.getScreen()).user != null, 10_000);
        assertEquals(name, HeadlessGame.call(() -> ((AttackScreen) game.getScreen()).user.getName()));
    }

    @Test
    void backOnTheHomeAsksToQuitOnceTheLoginPopupsClosedOverTheList() throws Exception {
        HeadlessGame.call(() -> {
            game.restartGame();
            return null;
        });
        // The platform hands the battles in while a login popup is open on the home.
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen() && game.getMainScreen().getActivePopup() != null, 10_000);
        HeadlessGame.call(() -> {
            // The loader is built directly on the home screen and given the same string form as
            // the property.
            new MapListLoader(game.getMainScreen()).onPlatformEvent("101,102");
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof BattleSelectScreen
                && ((BattleSelectScreen) game.getScreen()).battles.size() == 2, 10_000);
        // The login's popups, shown on the home, are closed while the list is shown; then the list.
        HeadlessGame.call(() -> {
            int closed = 0;
            // toArray takes a copy, so dismissing popups during the loop does not disturb it.
            for (Actor actor : game.getStage().getActors().toArray()) {
                if (actor instanceof Popup) {
                    ((Popup) actor).dismiss();
                    closed++;
                } else if (actor instanceof PopupWindow) {
                    ((PopupWindow) actor).close();
                    closed++;
                }
            }
            // At least one login popup must have been open under the list, or the test proves
            // nothing.
            assertTrue(closed > 0);
            ((GameScreen) game.getScreen()).handleBack();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
        assertTrue(HeadlessGame.call(() -> {
            // The result is whether back on the home opened the quit ConfirmDialog.
            game.getMainScreen().handleBack();
            return game.getMainScreen().getActivePopup() instanceof ConfirmDialog;
        }));
    }
}
