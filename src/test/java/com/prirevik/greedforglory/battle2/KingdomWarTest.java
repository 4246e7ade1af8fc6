/*
 * Tests kingdom play that reaches into the player's own village: repairing the kingdom castle and
 * filling it with troops, donating a knight to another member's request, sending the kingdom
 * builder, asking for and joining a kingdom war, and a refused expansion purchase. Each test
 * starts on the home screen through home, and the kingdom tests join kingdom 1 first through
 * joinKingdom. withListener finds buttons by the simple class name of a listener they carry, and
 * knights counts the player's knights by whether the castle owns them. Between UI actions every
 * step waits on a screen or data change.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ChatMessage;
import com.prirevik.greedforglory.battle.PlayerWarSummaryMessage;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.battle.UnitType;
import com.prirevik.greedforglory.game.barracks.KingdomMessages;
import com.prirevik.greedforglory.game.barracks.Kingdoms;
import com.prirevik.greedforglory.game.barracks.LeagueUtils;
import com.prirevik.greedforglory.kw.battle2.WarDetailScreen;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Troops asked for and given, the castle, a kingdom war, a booster bought. */
class KingdomWarTest extends HeadlessGame {

    static {
        // Set when the class is initialised, so it is in place before any test of this class
        // starts, including the war test that waits for preparation to end.
        System.setProperty("greedforglory.warPreparationMillis", "1000");
    }

    /** The first actor under the group with a listener of that class name, or null. */
    static Actor withListener(Group group, String listener) {
        // Pre-order depth-first: a child's own listeners are checked before its subtree, and the
        // first match in child order wins. Matching uses the simple class name only, so same-named
        // listener classes from different packages are not told apart.
        for (Actor child : group.getChildren()) {
            for (EventListener l : child.getListeners()) {
                if (l.getClass().getSimpleName().equals(listener)) {
                    return child;
                }
            }
            Actor found = child instanceof Group ? withListener((Group) child, listener) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static GameScreen shown() {
        return (GameScreen) game.getScreen();
    }

    /** The player's knights, and those housed in the castle. */
    static int knights(boolean inCastle) {
        // A knight counts as in the castle when its owner id equals the castle's id. With three
        // knights of which one is owned by the castle, knights(true) gives 1 and knights(false)
        // gives 2.
        long castle = LeagueUtils.getCastleId(game.getMainScreen().getWorld());
        int count = 0;
        for (Unit unit : game.getMainScreen().getWorld().getUnits()) {
            count += unit.getType() == UnitType.KNIGHT && (unit.getOwnerId() == castle) == inCastle ? 1 : 0;
        }
        return count;
    }

    @BeforeEach
    void home() throws Exception {
        // Each test starts from the home screen whatever screen the previous one ended on;
        // refreshScreenWith is called with both flags false, and the wait ends once the main
        // screen is shown.
        HeadlessGame.call(() -> {
            game.refreshScreenWith(false, false);
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
    }

    static void joinKingdom() throws Exception {
        HeadlessGame.call(() -> {
            // Joins through a message rather than the UI and waits until the player data shows
            // kingdom 1.
            KingdomMessages.sendKingdomSwitch(game.getPlayerData().getId(), 1);
            return null;
        });
        HeadlessGame.await(() -> game.getPlayerData().getKingdomId() == 1, 10_000);
    }

    @Test
    void theCastleIsRepairedAsksForTroopsAndGivesOne() throws Exception {
        joinKingdom();
        HeadlessGame.call(() -> {
            game.getMainScreen().attackButton.toggle();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof MultiplayerBattleMenu, 10_000);
        // The battle menu's castle button leads back to the home map with the castle ruin placed
        // and selected, as the assert below checks.
        KingdomTest.press("castle");
        // The ruined castle is placed and selected on the home map; its repair is the upgrade window's.
        HeadlessGame.await(() -> game.getScreen() == game.getMainScreen(), 10_000);
        Building castle = HeadlessGame.call(() -> {
            Building ruin = find(BuildingType.KINGDOM_CASTLE);
            assertEquals(ruin, game.getMainScreen().getWorld().getSelectedObject());
            // REPAIR, then the upgrade window's button found anywhere on the stage through its
            // UpgradeClickListener, then FINISH_UPGRADE, and finally the active dialog answered
            // with its first button; the ruin is returned for the waits below.
            game.getMainScreen().performAction(ActionType.REPAIR, ruin);
            ((Button) withListener(game.getStage().getRoot(), "UpgradeClickListener")).toggle();
            game.getMainScreen().performAction(ActionType.FINISH_UPGRADE, ruin);
            HomeScreenTest.firstButton(game.getMainScreen().activeDialog).toggle();
            return ruin;
        });
        // Level 1 marks the repair as done.
        HeadlessGame.await(() -> castle.getLevel() == 1, 10_000);
        // The request goes to the kingdom's chat; a member's knight comes to the castle.
        HeadlessGame.call(() -> {
            game.getMainScreen().performAction(ActionType.REQUEST_TROOPS, castle);
            return null;
        });
        // The wait ends once exactly one knight is owned by the castle.
        HeadlessGame.await(() -> knights(true) == 1, 10_000);
        // Another member's request in the kingdom screen takes one of the player's knights.
        HeadlessGame.call(() -> {
            KingdomScreen.open(game);
            return null;
        });
        // The first kingdom chat entry is taken as the other member's request; its id names the
        // donate button, "donate-" + id + "-KNIGHT".
        ChatMessage request = HeadlessGame.call(() -> game.getKingdomChat().get(0));
        HeadlessGame.await(() -> game.getScreen() instanceof KingdomScreen
                && shown().rootGroup.findActor("donate-" + request.id + "-KNIGHT") != null, 10_000);
        // Knights outside the castle are counted before the donation so that the loss of exactly
        // one can be checked.
        int before = HeadlessGame.call(() -> knights(false));
        HeadlessGame.call(() -> {
            // The card is a Group; the donate button inside it is found through its
            // TroopDonateClickListener.
            Group card = shown().rootGroup.findActor("donate-" + request.id + "-KNIGHT");
            ((Button) withListener(card, "TroopDonateClickListener")).toggle();
            return null;
        });
        // The donation is done when that chat entry reports usedHousingSpace 1; the player must
        // then have one knight fewer outside the castle.
        HeadlessGame.await(() -> game.getKingdomChat().stream().anyMatch(c -> c.id == request.id && c.usedHousingSpace == 1), 10_000);
        assertEquals(before - 1, (int) HeadlessGame.call(() -> knights(false)));
        // In a member's village, the kingdom builder helps with an upgrade and is then busy.
        KingdomTest.press("profile-10000");
        HeadlessGame.await(() -> game.getScreen() instanceof PlayerInfoScreen, 10_000);
        KingdomTest.press("VISIT");
        HeadlessGame.await(() -> game.getScreen() instanceof CityScreen, 10_000);
        // The builder is sent from the visited village, yet its free time is read from the home
        // world: a time later than now means it is busy.
        KingdomTest.press("visit-SEND_KINGDOM_BUILDER");
        assertTrue(HeadlessGame.call(() -> game.getMainScreen().getWorld().getKingdomBuilderFreeTime() > System.currentTimeMillis()));
    }

    @Test
    void aWarAskedForIsPreparedBegunAndGivenMorale() throws Exception {
        joinKingdom();
        HeadlessGame.call(() -> {
            // The war panel is opened and its request button, found through RequestWarListener, is
            // pressed at once.
            KingdomWarPanel.openWar(game);
            ((Button) withListener(shown().rootGroup, "RequestWarListener")).toggle();
            return null;
        });
        // Preparing, the screen is built again: a member asks once a day.
        HeadlessGame.await(() -> game.getPlayerData().getCurrentWarId() == -1 && game.getScreen() instanceof FindWarScreen, 10_000);
        assertTrue(HeadlessGame.call(() -> ((Button) withListener(shown().rootGroup, "RequestWarListener")).isDisabled()));
        // A positive war id with the detail screen shown means the war has begun.
        HeadlessGame.await(() -> game.getPlayerData().getCurrentWarId() > 0 && game.getScreen() instanceof WarDetailScreen, 10_000);
        // From the home screen's war panel to the war, then its donate tab.
        HeadlessGame.call(() -> {
            ((Button) game.getMainScreen().kingdomWarPanel.findActor("kingdom-war")).toggle();
            ((Button) shown().rootGroup.findActor("tab-DONATE")).toggle();
            return null;
        });
        // warInfo arrives after the screen and the row list fills after that, so screen, info and
        // a donate row are all awaited together.
        HeadlessGame.await(() -> game.getScreen() instanceof WarDonateScreen && ((WarDonateScreen) game.getScreen()).warInfo != null
                && withListener(((WarDonateScreen) game.getScreen()).listView, "DonateRowClickListener") != null, 10_000);
        PlayerWarSummaryMessage member = HeadlessGame.call(() -> {
            WarDonateScreen donate = (WarDonateScreen) game.getScreen();
            // The war belongs to kingdom 1, the one joined.
            assertEquals(1L, donate.warInfo.kingdomId.longValue());
            ((Button) withListener(donate.listView, "DonateRowClickListener")).toggle();
            // The first player's summary is returned after the row press; its donate count and the
            // player's available troops are then asserted.
            return donate.warInfo.players.get(0);
        });
        assertEquals(1, member.donateCount.intValue());
        assertEquals(9, (int) HeadlessGame.call(() -> game.getPlayerData().getTroopsAvailable()));
    }

    @Test
    void aBoosterBoughtIsRefusedUnpaidOverThePopup() throws Exception {
        SinglePlayerBattleMenu menu = CampaignTest.openCampaign();
        // Refused once, then again from the popup opened anew: the message shows over it.
        for (int i = 0; i < 2; i++) {
            final boolean again = i > 0;
            HeadlessGame.call(() -> {
                ErrorPopup.clear();
                if (again) {
                    ((GameScreen) game.getScreen()).handleBack();
                }
                Actor dragons = menu.mapEntries.get(UnitKind.DRAGON).tabButton;
                for (EventListener l : dragons.getListeners()) {
                    // The dragon tab is clicked by calling each of its ClickListeners directly,
                    // with a null event and zero coordinates.
                    if (l instanceof ClickListener) {
                        ((ClickListener) l).clicked(null, 0, 0);
                    }
                }
                // The purchase button is pressed by its text anywhere on the stage; call returns
                // whether it was found.
                return KingdomTest.pressText(game.getStage().getRoot(), "Download Expansion");
            });
            // Each round waits until the error popup exists and has content.
            HeadlessGame.await(() -> ErrorPopup.window != null && ErrorPopup.window.hasChildren(), 10_000);
        }
        assertEquals("The purchase could not be completed.", HeadlessGame.call(() -> ErrorPopup.errorLabel.getText().toString()));
        // Array.peek gives the stage root's last child, the one drawn on top, so the error window
        // must lie over the popup.
        assertSame(ErrorPopup.window, HeadlessGame.call(() -> game.getStage().getActors().peek()));
        // The refused purchase leaves the expansion unowned.
        assertFalse(HeadlessGame.call(() -> game.getPlayerData().ownsExpansion(Kingdoms.cityOfDragons.productId)));
    }
}
