/*
 * Checks treasure in the home village: smashing a chest found there, buying one in the shop, and
 * digging one up at a dig site. The first two tests wait for OpenTreasureScreen to reach RESULTS
 * and then compare the player's diamonds with the amount read before; the third runs all its
 * actions in one call and returns the measured changes as a list. smashButton and find search the
 * screen's actor tree depth-first, and chests counts the village's chest obstacles.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.kw.game.TreasureChestRewards;
import com.prirevik.greedforglory.kw.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.ObstacleType;
import com.prirevik.greedforglory.kw.game.entity.Obstacle;

import org.junit.jupiter.api.Test;

import java.util.List;

class TreasureChestTest extends HeadlessGame {
    @Test
    void aSmashedChestFromTheVillageGivesTheServersPrize() throws Exception {
        long chestId = HeadlessGame.call(() -> {
            // The first TREASURE_CHEST obstacle is selected and its id kept; with none, the
            // AssertionError thrown inside the lambda fails the test.
            for (Obstacle obstacle : game.getMainScreen().getWorld().getObstacles()) {
                if (obstacle.getType() == ObstacleType.TREASURE_CHEST) {
                    // Tapping the chest in the home screen.
                    game.getMainScreen().selectObstacle(obstacle);
                    return obstacle.getId();
                }
            }
            throw new AssertionError("No chest in the village");
        });
        // Diamonds are read after the chest is selected and before the smash, so the difference
        // measures the prize alone.
        int diamonds = HeadlessGame.call(() -> game.getPlayerData().getDiamonds());
        HeadlessGame.call(() -> {
            // Selecting the chest must already have made OpenTreasureScreen the shown screen.
            assertTrue(game.getScreen() instanceof OpenTreasureScreen);
            smashButton(((OpenTreasureScreen) game.getScreen()).rootGroup).toggle();
            return null;
        });
        HeadlessGame.await(() -> ((OpenTreasureScreen) game.getScreen()).state == PrizeScreenState.RESULTS, 10_000);
        HeadlessGame.call(() -> {
            // The stand-in's smash prize: diamonds of tier 1, 25.
            assertEquals(diamonds + 25, game.getPlayerData().getDiamonds());
            // The smashed chest must be gone from the world, and a TreasurePrizeWidget must exist
            // somewhere under the screen's root group.
            assertNull(game.getMainScreen().getWorld().getObstacleById(chestId));
            assertTrue(find(((OpenTreasureScreen) game.getScreen()).rootGroup, TreasurePrizeWidget.class) != null);
            return null;
        });
    }

    @Test
    void aChestBoughtInTheShopOpensWithTheServersPrize() throws Exception {
        // Diamonds and getChestCostPercent are read together, and the second is subtracted from
        // the diamonds as the chest's price. With 500 diamonds and a value of 30, 500 - 30 + 50 =
        // 520 is expected.
        int[] before = HeadlessGame.call(() -> new int[]{game.getPlayerData().getDiamonds(), TreasureChestRewards.getChestCostPercent(game.getPlayerData())});
        HeadlessGame.call(() -> {
            // The listener is built over the shown screen cast to BuildingPopup, so showShop must
            // have made that popup the screen; onChestSelected is given null.
            game.getMainScreen().showShop(BuildingCategory.TREASURE);
            // The shop's treasure chest card pressed.
            new ChestPurchaseListener((BuildingPopup) game.getScreen()).onChestSelected(null);
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof OpenTreasureScreen && ((OpenTreasureScreen) game.getScreen()).state == PrizeScreenState.RESULTS, 10_000);
        // Paid for, then the stand-in's bought-chest prize: diamonds of tier 2, 50.
        assertEquals(before[0] - before[1] + 50, (int) HeadlessGame.call(() -> game.getPlayerData().getDiamonds()));
    }

    @Test
    void aDigSiteInTheVillageIsDugUpIntoAChest() throws Exception {
        // Gold and the chest count are read, the site is selected, and digging is started and
        // finished; the gold spent, whether the site is gone and how many chests were added come
        // back as one list.
        List<Object> outcome = HeadlessGame.call(() -> {
            EditorHelper screen = game.getMainScreen();
            for (Obstacle site : screen.getWorld().getObstacles()) {
                // Only the first TREASURE_X_SMALL site is dug; with none, the AssertionError fails
                // the test.
                if (site.getType() == ObstacleType.TREASURE_X_SMALL) {
                    int gold = game.getPlayerData().getGold();
                    int chests = chests(screen);
                    screen.selectObstacle(site);
                    screen.performAction(ActionType.START_DIG_FOR_TREASURE, site);
                    screen.performAction(ActionType.FINISH_DIG_FOR_TREASURE, site);
                    return List.of(gold - game.getPlayerData().getGold(), screen.getWorld().getObstacleById(site.getId()) == null, chests(screen) - chests);
                }
            }
            throw new AssertionError("No dig site in the village");
        });
        // The dig's cost, the site gone, a chest in its place.
        assertEquals(List.of(1000, true, 1), outcome);
    }

    /**
     * Counts TREASURE_CHEST obstacles in the screen's world; 0 before the dig and 1 after gives
     * the 1 expected.
     */
    private static int chests(EditorHelper screen) {
        int chests = 0;
        for (Obstacle obstacle : screen.getWorld().getObstacles()) {
            chests += obstacle.getType() == ObstacleType.TREASURE_CHEST ? 1 : 0;
        }
        return chests;
    }

    /**
     * Depth-first over children: only Buttons are checked for a ChestClickListener whose smash is
     * true, and every Group, Buttons included, is searched below. Null when nothing matches.
     */
    private static Button smashButton(Group group) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Button) {
                for (EventListener listener : actor.getListeners()) {
                    if (listener instanceof ChestClickListener && ((ChestClickListener) listener).smash) {
                        return (Button) actor;
                    }
                }
            }
            if (actor instanceof Group) {
                Button button = smashButton((Group) actor);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Returns the top-level child of group that is or contains an instance of type, not the nested
     * match itself; the caller only needs to know that one exists.
     */
    private static Actor find(Group group, Class<?> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return actor;
            }
            if (actor instanceof Group && find((Group) actor, type) != null) {
                return actor;
            }
        }
        return null;
    }
}
