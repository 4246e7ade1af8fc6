/*
 * Exercises the home screen's village editing through EditorHelper and the game's action code.
 * Each test runs its steps in one HeadlessGame.call and returns a list of observations, compared
 * with a single assertEquals afterwards. ActionManager.actionIdCounter is read before and after an
 * action, so an unchanged value shows that no action id was issued. Tests that force the player's
 * gold, iron or diamonds with a "test" reason restore the old values before returning. The helpers
 * firstButton, offers and count search actor trees or the actions a building offers.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.ErrorPopup;
import com.prirevik.greedforglory.attack.ResourceBar2;
import com.prirevik.greedforglory.attack.SettingsPanel;
import com.prirevik.greedforglory.attack.TreasureItem;
import com.prirevik.greedforglory.attack.VipOptionsItem;
import com.prirevik.greedforglory.game.barracks.ShieldPurchase;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.battle.AchievementLevel;
import com.prirevik.greedforglory.battle.AchievementMessage;
import com.prirevik.greedforglory.battle.AchievementType;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.GridPosition;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.greedforglory.kw.game.ActionRequest;
import com.prirevik.greedforglory.kw.game.BuildingActions;
import com.prirevik.greedforglory.kw.game.ModelConverter;
import com.prirevik.greedforglory.kw.game.data.trap.TrapStats;
import com.prirevik.greedforglory.kw.game.entity.Trap;
import com.prirevik.greedforglory.attack.BuildingInfoWindow;
import com.prirevik.greedforglory.attack.PurchaseDialog;
import com.prirevik.greedforglory.attack.UpgradeBuildingWindow;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle.ResourceType;
import com.prirevik.greedforglory.game.barracks.BuildingIncome;
import com.prirevik.greedforglory.kw.game.ActionManager;
import com.prirevik.greedforglory.kw.game.data.building.BuildingStats;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;
import com.prirevik.greedforglory.kw.game.entity.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The home screen's buttons and windows, as a player uses them. */
class HomeScreenTest extends HeadlessGame {
    static TextButton firstButton(Group group) {
        for (Actor child : group.getChildren()) {
            // A direct TextButton child wins; otherwise a nested group's first button is used,
            // depth-first.
            TextButton found = child instanceof TextButton ? (TextButton) child : child instanceof Group ? firstButton((Group) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void theBuildShopPlacesAPaidBuildingOnFreeGroundOnly() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            List<Object> result = new ArrayList<>();
            screen.createButton.toggle();
            // The create button must open a popup, which handleBack closes again.
            result.add(screen.getActivePopup() != null);
            screen.handleBack();
            int gold = game.getPlayerData().getGold();
            int actions = ActionManager.actionIdCounter.get();
            // startPlacing makes the pendingBuilding, which stays set until a placement succeeds.
            screen.startPlacing(BuildingType.WALL);
            Building placed = screen.pendingBuilding;
            // On the town centre: refused, nothing paid or sent, and it is still being placed.
            placed.setPosition(find(BuildingType.TOWN_CENTER).getPosition());
            // Placing the building on the town centre's position must be refused.
            screen.performAction(ActionType.PLACE_BUILDING, placed);
            // Records the error text, whether the same building is still pending, and whether no
            // gold was paid and no action id was used.
            result.add(List.of(ErrorPopup.errorLabel.getText().toString(), screen.pendingBuilding == placed,
                    game.getPlayerData().getGold() == gold && ActionManager.actionIdCounter.get() == actions));
            // A tap on free ground moves it there (grid cells are 5 units; a 1x1 sits on a half cell).
            placed.setPosition(52.5f, 0, -52.5f);
            screen.performAction(ActionType.PLACE_BUILDING, placed);
            // The very object placed must now be in the world under its id, with nothing left
            // pending.
            result.add(screen.getWorld().getBuildingById(placed.getId()) == placed && screen.pendingBuilding == null);
            // Some gold must have been paid and a build end time set.
            result.add(gold - game.getPlayerData().getGold() > 0 && placed.getBuildEndTime() > 0);
            return result;
        });
        // The expected list mirrors the four adds in order, including the exact refusal text.
        assertEquals(List.of(true, List.of("The building can't be placed there.", true, true), true, true), outcome);
    }

    @Test
    void infoAndUpgradeOpenTheirWindowsAndSendNothing() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            Building townCenter = find(BuildingType.TOWN_CENTER);
            int actions = ActionManager.actionIdCounter.get();
            List<Object> result = new ArrayList<>();
            // INFO and UPGRADE only open their windows; handleBack closes each before the next.
            screen.performAction(ActionType.INFO, townCenter);
            result.add(screen.getActivePopup() instanceof BuildingInfoWindow);
            screen.handleBack();
            screen.performAction(ActionType.UPGRADE, townCenter);
            result.add(screen.getActivePopup() instanceof UpgradeBuildingWindow);
            screen.handleBack();
            // The counter is unchanged, so neither window issued an action.
            result.add(ActionManager.actionIdCounter.get() == actions);
            return result;
        });
        assertEquals(List.of(true, true, true), outcome);
    }

    @Test
    void anUpgradeShortOfIronIsOfferedForDiamondsAndThenDone() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            Player player = game.getPlayerData();
            Building hoard = find(BuildingType.GOLD_HOARD);
            int iron = player.getIron();
            // The iron is zeroed so the upgrade comes up short.
            player.setIron(0, "test");
            int diamonds = player.getDiamonds();
            List<Object> result = new ArrayList<>();
            // Calls BuildingActions.performAction directly, not through the screen, and expects it
            // not to start the upgrade.
            com.prirevik.greedforglory.kw.game.BuildingActions.performAction(hoard, ActionType.UPGRADE, screen.getWorld(), player);
            result.add(hoard.getUpgradeEndTime() > 0);
            result.add(screen.activeDialog instanceof PurchaseDialog);
            // The dialog's first button buys.
            firstButton(screen.activeDialog).toggle();
            // After the dialog's first button buys the iron, the upgrade must be running and
            // diamonds spent.
            result.add(hoard.getUpgradeEndTime() > 0 && player.getDiamonds() < diamonds);
            // The iron is restored for the tests that follow.
            player.setIron(iron, "test");
            return result;
        });
        // Refused at first, bought for diamonds, then done.
        assertEquals(List.of(false, true, true), outcome);
    }

    @Test
    void collectingStopsAtTheStorageCap() throws Exception {
        List<Integer> outcome = HeadlessGame.call(() -> {
            Player player = game.getPlayerData();
            Building mine = find(BuildingType.GOLD_MINE);
            int cap = BuildingIncome.getResourceCap(ResourceType.GOLD, game.getMainScreen().getWorld());
            // cap - 1 leaves room for exactly one gold.
            player.setGold(cap - 1, "test");
            // The collection time is 1000 times the mine's build ticks past its last collection,
            // so production far exceeds the one gold of room.
            long tenHundredMade = mine.getLastCollectionTime() + 1000 * BuildingStats.getBuildTicks(BuildingType.GOLD_MINE, mine.getLevel());
            BuildingIncome.collect(mine, game.getMainScreen().getWorld(), player, tenHundredMade);
            // Gold minus cap reads 0 when the store is full; the mine's stored amount is returned
            // with it.
            return List.of(player.getGold() - cap, mine.getStoredResources());
        });
        // One gold fits; what is left stays in the mine (kept as a negative overflow).
        assertEquals(0, outcome.get(0));
        // The mine's stored amount must be negative, the overflow that did not fit.
        assertTrue(outcome.get(1) < 0, outcome.toString());
    }

    @Test
    void aClearedObstacleLeavesNoActionsToPayForAgain() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            Obstacle bush = null;
            for (Obstacle obstacle : screen.getWorld().getObstacles()) {
                // The last bush in iteration order is kept; if there is none, bush stays null.
                bush = obstacle.getType() == ObstacleType.BUSH ? obstacle : bush;
            }
            screen.selectObstacle(bush);
            // The removal is started and then finished at once, the paid path.
            screen.performAction(ActionType.REMOVE_OBSTACLE, bush);
            screen.performAction(ActionType.FINISH_OBSTACLE, bush);
            // An action row height of 0 means no buttons are left to pay with.
            return List.of(screen.getWorld().getObstacleById(bush.getId()) == null, screen.getHud().getActionRowHeight());
        });
        // Gone, and no Cancel or Finish left to pay for again.
        assertEquals(List.of(true, 0f), outcome);
        // The same when a removal's time runs out while the obstacle is selected.
        long stump = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            for (Obstacle obstacle : screen.getWorld().getObstacles()) {
                if (obstacle.getType() == ObstacleType.STUMP_1) {
                    screen.selectObstacle(obstacle);
                    screen.performAction(ActionType.REMOVE_OBSTACLE, obstacle);
                    // The clear end time is set to now, so the next update completes the removal
                    // that the wait below expects.
                    obstacle.setClearEndTime(obstacle.getGameState().getCurrentTime());
                    return obstacle.getId();
                }
            }
            throw new AssertionError("No stump");
        });
        HeadlessGame.await(() -> game.getMainScreen().getWorld().getObstacleById(stump) == null, 5_000);
        assertEquals(0f, HeadlessGame.call(() -> game.getMainScreen().getHud().getActionRowHeight()));
    }

    @Test
    void overtimeOnAQuarryThatIsNotBoostedIsNotPaidDouble() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            Building quarry = find(BuildingType.IRON_QUARRY);
            // OVERTIME is run on a quarry that was never boosted.
            game.getMainScreen().performAction(ActionType.OVERTIME, quarry);
            // The overtime must be running and the quarry must not be marked as boosted.
            return List.of(quarry.getOvertimeEndTime() > quarry.getGameState().getCurrentTime(), quarry.isOvertimeBoosted());
        });
        assertEquals(List.of(true, false), outcome);
    }

    @Test
    void aSelectedBuildingStaysHighlightedWhenItsActionsAreOfferedAnew() throws Exception {
        boolean highlighted = HeadlessGame.call(() -> {
            Building mine = find(BuildingType.GOLD_MINE);
            game.getMainScreen().selectBuilding(mine);
            // refreshBuilding offers the actions again; the mine must still be selected
            // afterwards.
            game.getMainScreen().refreshBuilding(mine);
            return mine.isSelected();
        });
        assertTrue(highlighted);
    }

    @Test
    void theResourceBarKeepsTheIronCountingWhenTheGoldIsSetAtOnce() throws Exception {
        List<Integer> shown = HeadlessGame.call(() -> {
            VillageHud hud = game.getMainScreen().getHud();
            // The iron is set with true and the gold with false, and the bar must report both
            // targets, 1200 gold and 1500 iron.
            hud.setIron(1500, true);
            hud.setGold(1200, false);
            for (Actor child : hud.getChildren()) {
                if (child instanceof ResourceBar2) {
                    return List.of(((ResourceBar2) child).getCoins(), ((ResourceBar2) child).getIron());
                }
            }
            // null when the HUD has no ResourceBar2 child, which then fails the equality.
            return null;
        });
        assertEquals(List.of(1200, 1500), shown);
    }

    @Test
    void diamondsAreSpentOnlyOnceConfirmed() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            Building mine = find(BuildingType.GOLD_MINE);
            int diamonds = game.getPlayerData().getDiamonds();
            List<Object> result = new ArrayList<>();
            screen.performAction(ActionType.BOOST, mine);
            // BOOST must open a PurchaseDialog without spending anything yet.
            result.add(screen.activeDialog instanceof PurchaseDialog && game.getPlayerData().getDiamonds() == diamonds);
            firstButton(screen.activeDialog).toggle();
            // After the first button confirms, diamonds must have dropped and the boost must end
            // in the future.
            result.add(game.getPlayerData().getDiamonds() < diamonds && mine.getBoostEndTime() > mine.getGameState().getCurrentTime());
            return result;
        });
        assertEquals(List.of(true, true), outcome);
    }

    @Test
    void aTrapGoesOnlyOnAWallAndIsRefilledThere() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            Trap trap = screen.getWorld().getTraps().iterator().next();
            // The wall holding the first trap is found through the trap's building id.
            Building trapped = (Building) screen.getWorld().getBuildingById(trap.getBuildingId());
            Building bare = null;
            for (Building building : screen.getWorld().getBuildings()) {
                // The last wall other than the trapped one becomes the bare wall.
                bare = building.getBuildingType() == BuildingType.WALL && building != trapped ? building : bare;
            }
            List<Object> result = new ArrayList<>();
            // The expected answers are true for the bare wall, false for the ballista and false
            // for the trapped wall.
            result.add(offers(bare, ActionType.ADD_TRAP));
            result.add(offers(find(BuildingType.BALLISTA), ActionType.ADD_TRAP));
            result.add(offers(trapped, ActionType.ADD_TRAP));
            screen.performAction(ActionType.ADD_TRAP, bare);
            // ADD_TRAP pushes a BuildingPopup screen, which popScreen removes again.
            result.add(game.getScreen() instanceof BuildingPopup);
            game.popScreen();
            screen.performAction(ActionType.REFILL_TRAP, trapped);
            // The refill must bring the ammo to TrapStats' full amount for that trap type.
            result.add(trap.getAmmo() == TrapStats.getAmmo(trap.getTrapType()));
            return result;
        });
        // Offered on a bare wall only; the trap shop opens for it; the trapped wall's trap refills.
        assertEquals(List.of(true, false, false, true, true), outcome);
    }

    private static boolean offers(Building building, ActionType action) {
        // The last argument false is passed as-is to getBuildingActions.
        for (ActionRequest offered : BuildingActions.getBuildingActions(building, game.getMainScreen().getWorld(), game.getPlayerData(), false)) {
            if (offered.getType() == action) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theLayoutEditorMovesABuildingAndSavesIt() throws Exception {
        GridPosition moved = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            Building ballista = find(BuildingType.BALLISTA);
            // The first toggle enters edit mode; the second leaves it and saves the layout.
            screen.editButton.toggle();
            screen.selectBuilding(ballista);
            // A tap on free ground moves it there.
            screen.moveSelected(new Vector3(-60f, 0, 15f));
            // The ballista was moved to x -60, z 15 before the second toggle.
            screen.editButton.toggle();
            return ModelConverter.toGridPosition(ballista.getPosition());
        });
        HeadlessGame.await(() -> {
            for (ActionMessage building : server.getPlayer().getWorld().buildings) {
                if (building.buildingType == BuildingType.BALLISTA) {
                    // Only the first ballista in the server's list is compared; the grid's y
                    // corresponds to the world z.
                    return building.position.x == moved.x && building.position.y == moved.y;
                }
            }
            return false;
        }, 5_000);
        // -60 over 5-unit cells gives grid x -12, checked within 1.
        assertEquals(-12f, moved.x, 1f);
    }

    @Test
    void theShieldTimerOpensTheShieldShopWhereARefusalShows() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            Player player = game.getPlayerData();
            int diamonds = player.getDiamonds();
            game.getMainScreen().shieldTimer.toggle();
            boolean opened = game.getScreen() instanceof BuildingPopup;
            // With zero diamonds, the one-day shield purchase must fail and set the error label's
            // text.
            player.setDiamonds(0, "test");
            ShieldPurchase.buyShield(ActionType.BUY_ONE_DAY_SHIELD, player);
            List<Object> result = List.of(opened, ErrorPopup.errorLabel.getText().toString());
            // The diamonds are restored and the shield shop is popped before the results are
            // returned.
            player.setDiamonds(diamonds, "test");
            game.popScreen();
            return result;
        });
        assertEquals(List.of(true, "You don't have enough diamonds."), outcome);
    }

    @Test
    void theTreasureShopOffersTheStoresDiamondPacksAndVipAccess() throws Exception {
        List<Integer> cards = HeadlessGame.call(() -> {
            game.getMainScreen().showShop(BuildingCategory.TREASURE);
            Group shop = ((GameScreen) game.getScreen()).rootGroup;
            // Counts every TreasureItem and VipOptionsItem anywhere in the shop's tree.
            List<Integer> result = List.of(count(shop, TreasureItem.class), count(shop, VipOptionsItem.class));
            game.popScreen();
            return result;
        });
        // One card is expected per store product id, plus exactly one VIP card.
        assertEquals(List.of(game.getTreasureStore().getProductIds().size(), 1), cards);
    }

    private static int count(Actor actor, Class<?> type) {
        // Counts the actor itself, then adds the counts of its descendants.
        int count = type.isInstance(actor) ? 1 : 0;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                count += count(child, type);
            }
        }
        return count;
    }

    @Test
    void joiningAKingdomShowsOnTheKingdomPanelAndEarnsItsAchievement() throws Exception {
        List<Object> outcome = HeadlessGame.call(() -> {
            AchievementMessage join = new AchievementMessage();
            join.type = AchievementType.JOIN_KINGDOM;
            // The achievement is registered before joining, so setKingdom can raise its level.
            game.getAchievements().add(join);
            game.getPlayerData().setKingdom(7L, "Avalon", KingdomRank.MEMBER);
            // The kingdom panel's second child is taken to be its label; the achievement's level
            // is read after the join.
            List<Object> result = List.of(((Label) game.getMainScreen().kingdomPanel.getChildren().get(1)).getText().toString(), join.level);
            // Clears the kingdom with id 0, an empty name and NONE, and drops the achievement
            // again.
            game.getPlayerData().setKingdom(0L, "", KingdomRank.NONE);
            game.getAchievements().remove(join);
            return result;
        });
        assertEquals(List.of("Kingdom: Avalon", AchievementLevel.BRONZE), outcome);
    }

    @Test
    void aSettingIsAppliedWhenItIsChanged() throws Exception {
        List<Boolean> sound = HeadlessGame.call(() -> {
            // A fresh panel is built on the game's own audio, so a toggle changes the real
            // setting.
            SettingsPanel panel = new SettingsPanel(game.getSkin(), game.getAudio(), 400, 300);
            List<Boolean> result = new ArrayList<>();
            result.add(game.getAudio().isSoundEnabled());
            firstButton(panel).toggle();
            result.add(game.getAudio().isSoundEnabled());
            // The second toggle restores the sound setting for the tests that follow.
            firstButton(panel).toggle();
            return result;
        });
        // The check compares with the starting state rather than a fixed value, so it passes
        // whether the sound began on or off.
        assertEquals(!sound.get(0), sound.get(1));
    }
}
