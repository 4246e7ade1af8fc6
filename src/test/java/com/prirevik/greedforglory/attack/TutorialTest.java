/*
 * Walks a new player through the tutorial and checks that the server records the progress. Taps on
 * the village advance the steps, and the name and referral code typed into the popup must reach
 * the server. The orc attack is won by deploying wizards and damaging each building by its full
 * health, and placing a ballista must reach the finishing step. A returning player is then
 * simulated by saving an account recovery id and restarting, after which the tutorial is at its
 * end and no tutorial popup shows. Steps are read from both the client and the server, and the
 * test waits for both to agree before going on.
 */
package com.prirevik.greedforglory.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.assets.Localizer;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.TutorialStep;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle2.EditorHelper;
import com.prirevik.greedforglory.battle2.OrcAttackScreen;
import com.prirevik.greedforglory.kw.attack.BattleResultScreen;
import com.prirevik.greedforglory.kw.combat.AttackBehavior;
import com.prirevik.greedforglory.kw.game.data.unit.PreferredTarget;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.server.StandInServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/** A new player's tutorial, moved on and recorded with the server; a returning player skips it. */
class TutorialTest extends HeadlessGame {
    /** A new player: no saved account (this test's preferences start empty). */
    @BeforeAll
    protected static void startGame() throws Exception {
        // This class's own startGame replaces the shared setup; the game is built on this fresh
        // server.
        server = new StandInServer(0);
        game = startGame(server);
    }

    @Test
    void aNewPlayerIsTakenThroughTheTutorialAndAReturningPlayerSkipsIt() throws Exception {
        // Two taps from START must reach name entry.
        HeadlessGame.await(() -> popup() != null && step() == TutorialStep.START, 10_000);
        tap();
        tap();
        assertEquals(TutorialStep.ENTER_NAME, HeadlessGame.call(TutorialTest::step));

        // The name, then the referral code; the server keeps both, the village shows the name.
        HeadlessGame.call(() -> {
            popup().nameField.setText("Tester");
            // Each press needs a visible DONE button; the referral field is filled only after the
            // name has been accepted.
            press("DONE");
            popup().referralField.setText("GFG7");
            press("DONE");
            return null;
        });
        // Waiting on the server's step as well ensures the name and referral were saved before
        // they are asserted.
        HeadlessGame.await(() -> step() == TutorialStep.ORC && server.getPlayer().getTutorialStep() == TutorialStep.ORC, 10_000);
        assertEquals("Tester", server.getPlayer().getName());
        assertEquals("GFG7", server.getPlayer().getReferredBy());
        assertEquals("Tester", HeadlessGame.call(() -> game.getPlayerData().getName()));

        // The orc attack: the tutorial's wizards against the orcs' camp; fought, it moves on.
        tap();
        tap();
        HeadlessGame.await(() -> game.getScreen() instanceof OrcAttackScreen && ((OrcAttackScreen) game.getScreen()).getWorld().isActive(), 10_000);
        HeadlessGame.call(() -> {
            OrcAttackScreen attack = (OrcAttackScreen) game.getScreen();
            // The first troop card found is selected, so it is the card that deploys wizards.
            find(game.getStage().getRoot(), TroopCard.class).button.setChecked(true);
            attack.deploySelected(new Vector3(-60, 0, -60));
            Unit wizard = null;
            for (Unit unit : attack.getWorld().getUnits()) {
                // Keeps the last wizard found, which then serves as the damage source for every
                // building.
                wizard = unit.getType() == UnitType.WIZARD ? unit : wizard;
            }
            // The buildings are copied first, so the loop walks a fixed list even if destroyed
            // buildings leave the world's collection.
            List<Building> camp = new ArrayList<>();
            attack.getWorld().getBuildings().forEach(camp::add);
            for (Building building : camp) {
                // Damage equal to each building's maximum health is enough to destroy it from full
                // health.
                AttackBehavior.applyDamage(wizard, building, building.getMaxHealth(), PreferredTarget.NONE, 1);
            }
            return null;
        });
        HeadlessGame.await(() -> find(game.getStage().getRoot(), BattleResultScreen.class) != null, 10_000);
        HeadlessGame.call(() -> {
            find(game.getStage().getRoot(), BattleResultScreen.class).close();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen() && step() == TutorialStep.REPAIR_ORC_ATTACK, 10_000);

        // Building the ballista: placing it, then finishing it.
        tap();
        HeadlessGame.call(() -> {
            // startPlacing creates the hovered ballista that the next call moves and places.
            game.getMainScreen().startPlacing(BuildingType.BALLISTA);
            return null;
        });
        HeadlessGame.await(() -> step() == TutorialStep.PLACE_BALLISTA, 10_000);
        HeadlessGame.call(() -> {
            EditorHelper home = game.getMainScreen();
            Building ballista = home.getWorld().getHoveredBuilding();
            // The ballista is set to 27.5 on x and -27.5 on z before its placement is performed.
            ballista.setPosition(5.5f * 5, 0, -5.5f * 5);
            home.performAction(ActionType.PLACE_BUILDING, ballista);
            return null;
        });
        HeadlessGame.await(() -> step() == TutorialStep.FINISH_BALLISTA && server.getPlayer().getTutorialStep() == TutorialStep.FINISH_BALLISTA, 10_000);

        // A returning player (an account of this device) has done it.
        HeadlessGame.call(() -> {
            // With a recovery id of 99 saved, the restart logs in as that account; the wait below
            // checks the player id.
            Gdx.app.getPreferences("cbPrefs").putLong("accountRecoveryID", 99).flush();
            game.restartGame();
            return null;
        });
        HeadlessGame.await(() -> game.getMainScreen() != null && game.getMainScreen().isReady() && game.getPlayerData().getId() == 99, 10_000);
        // The returning account's tutorial is already at END, so no tutorial popup may show.
        assertEquals(TutorialStep.END, HeadlessGame.call(TutorialTest::step));
        assertNull(HeadlessGame.call(TutorialTest::popup));
    }

    private static TutorialStep step() {
        return game.getTutorial().currentStep;
    }

    private static TutorialPopup popup() {
        return find(game.getStage().getRoot(), TutorialPopup.class);
    }

    /** A tap on the village. */
    private static void tap() throws Exception {
        // A single tap with button 0 at screen point 10,10, sent to the home screen's gesture
        // handler.
        HeadlessGame.call(() -> game.getMainScreen().tap(10, 10, 1, 0));
    }

    /** Presses the shown button of the text's key in the popup. */
    private static void press(String key) {
        for (TextButton button : findAll(popup(), TextButton.class)) {
            // The text is compared with the localized key, and buttons that are hidden, or sit in
            // a hidden parent, are skipped; only the first visible match is pressed.
            if (button.getText().toString().equals(Localizer.getGenericText(key)) && button.isVisible() && button.getParent().isVisible()) {
                button.toggle();
                return;
            }
        }
        throw new AssertionError("No " + key);
    }

    private static <T extends Actor> T find(Actor root, Class<T> type) {
        List<T> found = findAll(root, type);
        // The first match in depth-first order, or null when there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Actor> List<T> findAll(Actor root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Unlike the other tests' helpers, the root itself counts, and matched groups are still
        // searched, so nested matches are all collected.
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }
}
