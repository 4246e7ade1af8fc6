/*
 * Drives a battle-log round trip through the running game. A matched attack is fought and
 * surrendered, and its log entry is replayed, which must end with the same stage, progress, loot
 * and elapsed time. Revenge from the defense log must then start a recorded attack on the raid's
 * attacker, and spar from the row menu must start an AI battle that adds no battle on the server.
 * Helpers find actors and text buttons by walking the stage tree depth-first. index and click use
 * the same walk, so an index from one is a valid position in the other. Every step waits for the
 * screen it expects before acting.
 */
package com.prirevik.greedforglory.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.battle.AttackRecord;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.battle.FindMatchMessage;
import com.prirevik.greedforglory.battle.FindMatchResponseMessage;
import com.prirevik.greedforglory.battle2.AttackScreen;
import com.prirevik.greedforglory.kw.attack.BattleResultScreen;
import com.prirevik.greedforglory.kw.game.entity.Battle;
import com.prirevik.greedforglory.kw.screens.AiBattleScreen;
import com.prirevik.greedforglory.kw.screens.ReplayScreen;
import com.prirevik.greedforglory.kw.screens.TransitionScreen;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

/** The battle log lists the battles; replay, revenge and spar from it. */
class BattleLogTest extends HeadlessGame {

    /**
     * One test covers the whole chain because each part starts from the state the previous part
     * leaves: the logged battle, then the log's defense row.
     */
    @Test
    void aBattleIsLoggedAndItsReplayEndsTheSameThenRevengeAndSpar() throws Exception {
        // A matched battle: a knight deployed at the iron pit, a few seconds of fighting, surrender.
        // The player's iron is at its cap: no iron can be looted, in the battle or in its replay.
        HeadlessGame.call(() -> {
            // The response handler hands its work to postRunnable, so the match is stored and the
            // attack screen pushed on the application thread, wrapped in a transition from the
            // home screen.
            FindMatchMessage request = new FindMatchMessage();
            request.addHandler(FindMatchResponseMessage.class, (connection, match) -> Gdx.app.postRunnable(() -> {
                game.setMatchResponse(match);
                game.pushScreen(new TransitionScreen(game, game.getMainScreen(),
                        new AttackScreen(game, game.getMainScreen().getWorld(), game.getSkin(), true, false), true), true);
            }));
            game.getNetwork().send(request);
            return null;
        });
        // The troop card is awaited too, because deploying below needs a card to select.
        HeadlessGame.await(() -> game.getScreen() instanceof AttackScreen && find(TroopCard.class) != null, 10_000);
        AttackScreen attack = HeadlessGame.call(() -> {
            AttackScreen screen = (AttackScreen) game.getScreen();
            // The cap is computed from the home world's buildings, not from the battle world.
            game.getPlayerData().setIron(BuildingIncome.getResourceCap(ResourceType.IRON, game.getMainScreen().getWorld()));
            find(TroopCard.class).getButton().setChecked(true);
            Vector3 pit = new Vector3();
            // If there are several iron pits the last one found wins; with none, the point stays
            // at the origin. The troop is placed 4 units toward negative x of the pit.
            for (Building b : screen.getWorld().getBuildings()) {
                if (b.getBuildingType() == BuildingType.IRON_PIT) {
                    pit.set(b.getPosition()).add(-4, 0, 0);
                }
            }
            screen.deploySelected(pit);
            return screen;
        });
        Battle battle = (Battle) attack.getWorld();
        // Waits until the battle's elapsed count passes 8000, allowing up to 20 seconds of real
        // time.
        HeadlessGame.await(() -> battle.getElapsed() > 8000, 20_000);
        HeadlessGame.call(() -> {
            attack.handleBack();
            // Back opens a confirmation dialog; its first text button is the one that confirms
            // leaving.
            click(find(ConfirmDialog.class), 0);
            return null;
        });
        // The snapshot is taken before the result screen is closed, while the battle world still
        // holds its final values.
        List<Object> result = HeadlessGame.call(() -> result(battle));
        closeResult();

        // The log lists it; its replay ends with the same result.
        BattleLogWindow window = openLog();
        AttackRecord logged = window.offenseLogs.get(0);
        // The log entry must carry the world id of the first battle the server stored as its
        // battle id.
        assertEquals(server.getPlayer().getBattles().get(0).worldData.worldId, (long) logged.battleId);
        assertEquals(10, logged.replayStatus);
        HeadlessGame.call(() -> {
            // The attack tab is selected before pressing the first Replay button of the offense
            // list.
            window.attackTab.setChecked(true);
            click(window.offenseScroll, index(window.offenseScroll, "Replay"));
            return null;
        });
        // Waiting for elapsed above zero makes sure the replay world has started before it is
        // fetched.
        HeadlessGame.await(() -> game.getScreen() instanceof ReplayScreen && ((Battle) ((ReplayScreen) game.getScreen()).getWorld()).getElapsed() > 0, 10_000);
        Battle replay = HeadlessGame.call(() -> (Battle) ((ReplayScreen) game.getScreen()).getWorld());
        // The replay counts as finished once it has stopped running after having advanced.
        HeadlessGame.await(() -> !replay.isRunning() && replay.getElapsed() > 0, 20_000);
        assertEquals(result, HeadlessGame.call(() -> result(replay)));
        closeResult();

        // Revenge: an attack on the attacker's village.
        BattleLogWindow log = openLog();
        AttackRecord raid = log.defenseLogs.get(0);
        HeadlessGame.call(() -> {
            click(log, index(log, "Revenge"));
            return null;
        });
        // Comparing the exact class rules out subclasses of AttackScreen, and a building count
        // above zero means the target village has loaded.
        HeadlessGame.await(() -> game.getScreen() instanceof AttackScreen && game.getScreen().getClass() == AttackScreen.class
                && ((AttackScreen) game.getScreen()).getWorld().getBuildingCount() > 0, 10_000);
        List<FindMatchResponseMessage> battles = server.getPlayer().getBattles();
        // Revenge is recorded on the server: its newest battle must target the raid's attacker id.
        assertEquals((long) raid.attackerId, battles.get(battles.size() - 1).action.userId);
        HeadlessGame.call(() -> ((AttackScreen) game.getScreen()).handleBack());
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);

        // Spar, from the row's menu: a battle against the attacker's village, not logged.
        BattleLogWindow menu = openLog();
        HeadlessGame.call(() -> {
            AttackRecord row = menu.defenseLogs.get(0);
            // The menu is aimed at the first defense row directly, then its first text button is
            // pressed.
            menu.actionMenu.setTarget(row.attackerId, row.battleDate.getTime(), null, true);
            click(menu.actionMenu, 0);
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof AiBattleScreen && ((AiBattleScreen) game.getScreen()).getWorld().getBuildingCount() > 0, 10_000);
        // The battle count is unchanged since the revenge, so the spar added nothing; the log
        // window must also have left the stage.
        assertEquals(battles.size(), server.getPlayer().getBattles().size());
        assertFalse(HeadlessGame.call(() -> menu.hasParent()));
    }

    /** The battle's result shows; its Return Home: back in the village. */
    private static void closeResult() throws Exception {
        // Waits for the result screen, closes it, then waits for the home screen, so each later
        // step starts from the village.
        HeadlessGame.await(() -> find(BattleResultScreen.class) != null, 10_000);
        HeadlessGame.call(() -> {
            find(BattleResultScreen.class).close();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
    }

    /** Battle Log on the home screen: the window, once the server's logs came. */
    private static BattleLogWindow openLog() throws Exception {
        HeadlessGame.call(() -> {
            // The Battle Log button is located by its text among the HUD's text buttons.
            click(game.getMainScreen().getHud(), index(game.getMainScreen().getHud(), "Battle Log"));
            return null;
        });
        // The window is awaited rather than read at once, since it appears only after the server's
        // logs arrive.
        HeadlessGame.await(() -> find(BattleLogWindow.class) != null, 10_000);
        return HeadlessGame.call(() -> find(BattleLogWindow.class));
    }

    private static List<Object> result(Battle battle) {
        // Arrays.asList compares element by element, so battle and replay must match on all five
        // values, boxed numbers included.
        return Arrays.asList(battle.getStage(), battle.getProgress(), battle.getCollectedGold(), battle.getCollectedIron(), battle.getElapsed());
    }

    /** The first actor of the type on the stage. */
    private static <T extends Actor> T find(Class<T> type) {
        return find(game.getStage().getRoot(), type);
    }

    /**
     * A matching group is returned before its own children are searched, so the outermost match on
     * each branch wins.
     */
    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The index among the group's text buttons of the first with the text. */
    private static int index(Group group, String text) {
        // Counts text buttons in the same order click uses; a missing text fails the test with an
        // AssertionError.
        List<TextButton> buttons = buttons(group, new java.util.ArrayList<>());
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getText().toString().equals(text)) {
                return i;
            }
        }
        throw new AssertionError("No " + text);
    }

    /** Presses the group's text button of the index. */
    private static void click(Group group, int index) {
        // toggle serves as a press: it flips the checked state, which fires the button's change
        // listeners.
        buttons(group, new java.util.ArrayList<>()).get(index).toggle();
    }

    /**
     * Text buttons are not descended into, so one nested in another is not counted; matches are
     * appended to found in tree order.
     */
    private static List<TextButton> buttons(Group group, List<TextButton> found) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton) {
                found.add((TextButton) actor);
            } else if (actor instanceof Group) {
                buttons((Group) actor, found);
            }
        }
        return found;
    }
}
