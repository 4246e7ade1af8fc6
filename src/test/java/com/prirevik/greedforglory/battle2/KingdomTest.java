/*
 * Drives the headless game through its kingdom screens the way a player would, by pressing named
 * buttons and waiting for the screen or the player data to change. press toggles a button found by
 * actor name in the shown screen's rootGroup, and pressText toggles one found by its label text
 * anywhere under a group. awaitKingdom waits until a KingdomScreen has its member list, and rankOf
 * reads a member's rank from that list. The first test joins kingdom 1 through search, visits a
 * member's village, comes back and leaves; the second enters kingdom 2 directly, claims the
 * throne, accepts one player and kicks two members. Each step waits on the change the previous one
 * caused, so the calls must run in the order written.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.battle.ListKingdomMembersResponseMessage;
import com.prirevik.greedforglory.game.barracks.KingdomMessages;
import com.prirevik.greedforglory.kw.ai.TrackedTargets;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;
import com.prirevik.greedforglory.render.model.ModelCacheType;

import org.junit.jupiter.api.Test;

/** Finding, joining and leaving a kingdom; its members, their profiles and villages. */
class KingdomTest extends HeadlessGame {

    /** Presses the shown screen's button of that name. */
    static void press(String name) throws Exception {
        // The screen is cast to GameScreen and the named actor to Button; for a name that no actor
        // carries, findActor gives null and toggle throws inside call.
        HeadlessGame.call(() -> {
            ((Button) ((GameScreen) game.getScreen()).rootGroup.findActor(name)).toggle();
            return null;
        });
    }

    /** Presses the button with that text among the popups over the screen. */
    static boolean pressText(Group group, String text) {
        // Searches depth-first in child order: each child is checked before its own subtree, and
        // the first TextButton whose label equals the text exactly is toggled. Popups such as the
        // kick confirmation are searched from the stage root rather than a screen's rootGroup.
        // False means nothing was pressed.
        for (Actor child : group.getChildren()) {
            if (child instanceof TextButton && ((TextButton) child).getText().toString().equals(text)) {
                ((TextButton) child).toggle();
                return true;
            }
            if (child instanceof Group && pressText((Group) child, text)) {
                return true;
            }
        }
        return false;
    }

    static KingdomScreen awaitKingdom() throws Exception {
        // info stays null until the member list has arrived, so a KingdomScreen alone is not
        // enough; only once both hold is the screen read back and returned.
        HeadlessGame.await(() -> game.getScreen() instanceof KingdomScreen && ((KingdomScreen) game.getScreen()).info != null, 10_000);
        return HeadlessGame.call(() -> (KingdomScreen) game.getScreen());
    }

    /**
     * Scans the member rows for the user id; null means the user is not listed, which the kick
     * checks rely on.
     */
    static KingdomRank rankOf(KingdomScreen screen, long userId) {
        for (ListKingdomMembersResponseMessage row : screen.info.members) {
            if (row.member.userId == userId) {
                return row.member.rank;
            }
        }
        return null;
    }

    @Test
    void aKingdomFoundIsJoinedItsMemberVisitedAndLeft() throws Exception {
        // From the home screen: the attack menu, its kingdom button, then a search for "wolves".
        HeadlessGame.call(() -> {
            game.getMainScreen().attackButton.toggle();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof MultiplayerBattleMenu, 10_000);
        press("kingdom");
        HeadlessGame.await(() -> game.getScreen() instanceof KingdomSearchScreen, 10_000);
        HeadlessGame.call(() -> {
            ((KingdomSearchScreen) game.getScreen()).searchField.setText("wolves");
            return null;
        });
        press("KINGDOM_SEARCH");
        // The search is done once a join button for kingdom 1 exists; kingdom 1 is the id the
        // player data must show afterwards.
        HeadlessGame.await(() -> ((GameScreen) game.getScreen()).rootGroup.findActor("join-1") != null, 10_000);
        press("join-1");
        // The server's answer puts the player in the kingdom, whose members take the search's place.
        KingdomScreen kingdom = awaitKingdom();
        // The player's id is returned from call so that the end of the test can still check it
        // after the kingdom is left.
        long self = HeadlessGame.call(() -> {
            assertEquals(1L, game.getPlayerData().getKingdomId());
            assertEquals(KingdomRank.MEMBER, game.getPlayerData().getKingdomRank());
            // rankOf reads the member list of the screen that awaitKingdom returned, where the
            // player must appear as MEMBER too.
            assertEquals(KingdomRank.MEMBER, rankOf(kingdom, game.getPlayerData().getId()));
            // Only the ruler kicks: a member is offered no kick.
            assertNull(kingdom.rootGroup.findActor("kick-10001"));
            return game.getPlayerData().getId();
        });
        press("profile-10000");
        // The profile screen counts as ready only once its info label mentions "Iron Wolves".
        HeadlessGame.await(() -> game.getScreen() instanceof PlayerInfoScreen
                && ((PlayerInfoScreen) game.getScreen()).info.getText().toString().contains("Iron Wolves"), 10_000);
        press("VISIT");
        // The member's village, as the server made it up, in the city screen.
        HeadlessGame.await(() -> game.getScreen() instanceof CityScreen, 10_000);
        HeadlessGame.call(() -> {
            CityScreen city = (CityScreen) game.getScreen();
            boolean townCentre = false;
            // One TOWN_CENTER among the visited world's buildings is enough for the flag to end
            // true.
            for (Building building : city.getWorld().getBuildings()) {
                townCentre |= building.getBuildingType() == BuildingType.TOWN_CENTER;
            }
            assertTrue(townCentre);
            // Reference comparison: the visited village must be a world object of its own, not the
            // home screen's world.
            assertTrue(city.getWorld() != game.getMainScreen().getWorld());
            return null;
        });
        // Leaving the village goes back to the profile it was opened from.
        press("visit-BACK");
        HeadlessGame.await(() -> game.getScreen() instanceof PlayerInfoScreen, 10_000);
        // The player's village gets back what the visit took: its obstacles and walls are drawn
        // anew, and its units go about the village again.
        HeadlessGame.call(() -> {
            // OBSTACLES marked stale in the frame stats means that model cache is to be rebuilt.
            assertTrue(game.getFrameStats().isStale(ModelCacheType.OBSTACLES));
            for (Unit unit : game.getMainScreen().getWorld().getUnits()) {
                // Every unit other than a builder must have an entry in TrackedTargets again.
                assertTrue(unit.getType() == UnitType.BUILDER || TrackedTargets.entries.containsKey(unit));
            }
            return null;
        });
        press("CLOSE");
        // Closing the profile leads back to the kingdom screen, whose member list must be loaded
        // again before LEAVE_KINGDOM is pressed.
        awaitKingdom();
        press("LEAVE_KINGDOM");
        // Leaving sends the player back to search and resets the kingdom id to 0; the rank is
        // checked for NONE next.
        HeadlessGame.await(() -> game.getScreen() instanceof KingdomSearchScreen && game.getPlayerData().getKingdomId() == 0, 10_000);
        HeadlessGame.call(() -> {
            assertEquals(KingdomRank.NONE, game.getPlayerData().getKingdomRank());
            assertTrue(self > 0);
            return null;
        });
    }

    @Test
    void aRulerAcceptsAndKicksMembers() throws Exception {
        HeadlessGame.call(() -> {
            // The search is skipped here: the switch message puts the player into kingdom 2, and
            // the wait ends once the player data shows it.
            KingdomMessages.sendKingdomSwitch(game.getPlayerData().getId(), 2);
            return null;
        });
        HeadlessGame.await(() -> game.getPlayerData().getKingdomId() == 2, 10_000);
        HeadlessGame.call(() -> {
            KingdomScreen.open(game);
            return null;
        });
        awaitKingdom();
        // The claim is done once the rank becomes RULER; the screen read back afterwards is the
        // one whose member list the waits below poll.
        press("CLAIM_THRONE");
        HeadlessGame.await(() -> game.getPlayerData().getKingdomRank() == KingdomRank.RULER, 10_000);
        // The ruler accepts the player asking to join, and kicks a member once confirmed.
        KingdomScreen ruled = awaitKingdom();
        press("accept-20004");
        // "accept-" plus a user id accepts that applicant; the wait polls ruled's list until 20004
        // is listed as MEMBER.
        HeadlessGame.await(() -> rankOf(ruled, 20004) == KingdomRank.MEMBER, 10_000);
        press("kick-20001");
        // The kick asks for confirmation first; the "Yes" button is found by its text across the
        // whole stage.
        HeadlessGame.call(() -> pressText(game.getStage().getRoot(), "Yes"));
        // Both conditions are awaited together: 20001 gone from the list and 20000 listed as
        // MEMBER.
        HeadlessGame.await(() -> rankOf(ruled, 20001) == null && rankOf(ruled, 20000) == KingdomRank.MEMBER, 10_000);
        // A kick from a member's profile reaches the kingdom screen under it.
        press("profile-20002");
        // The wait ends once the profile screen is shown and a KICK button exists in it.
        HeadlessGame.await(() -> game.getScreen() instanceof PlayerInfoScreen && ((GameScreen) game.getScreen()).rootGroup.findActor("KICK") != null, 10_000);
        press("KICK");
        HeadlessGame.call(() -> pressText(game.getStage().getRoot(), "Yes"));
        // Although this kick was made from the profile, it is the kingdom screen's list, still
        // held as ruled, that must drop 20002.
        HeadlessGame.await(() -> rankOf(ruled, 20002) == null, 10_000);
        press("CLOSE");
        awaitKingdom();
        // The ruler leaves as well, and the wait ends when the kingdom id is back to 0.
        press("LEAVE_KINGDOM");
        HeadlessGame.await(() -> game.getPlayerData().getKingdomId() == 0, 10_000);
    }
}
