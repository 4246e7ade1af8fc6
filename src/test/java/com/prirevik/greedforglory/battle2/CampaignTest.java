/*
 * Plays the first orc campaign stage from the battle menu and checks its stars, diamonds and gold.
 * It then reopens the campaign and skips the next stage for diamonds. openCampaign reaches
 * SinglePlayerBattleMenu by toggling the home's attack button, then the menu switch found by actor
 * name. The stage itself is won with AttackTest's deploy, hit and returnHome helpers. The level
 * status is read from the player data, which fills in only after the server answers, so each check
 * on it waits first.
 */
package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.CampaignPathGroup;
import com.prirevik.greedforglory.battle.LevelStatusMessage;
import com.prirevik.greedforglory.battle.UnitKind;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.kw.game.entity.Unit;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/** The campaign, from the battle menu's campaign button. */
class CampaignTest extends HeadlessGame {

    static SinglePlayerBattleMenu openCampaign() throws Exception {
        HeadlessGame.call(() -> {
            // The switch is found by its actor name "battle-menu-switch", so renaming that actor
            // breaks this lookup.
            game.getMainScreen().attackButton.toggle();
            ((TextButton) ((BattleMenu) game.getScreen()).rootGroup.findActor("battle-menu-switch")).toggle();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof SinglePlayerBattleMenu, 10_000);
        return HeadlessGame.call(() -> (SinglePlayerBattleMenu) game.getScreen());
    }

    static CampaignPathGroup orcMap(SinglePlayerBattleMenu menu) {
        // Only the ORC map's path view is used by this test.
        return menu.mapEntries.get(UnitKind.ORC).mapView;
    }

    static LevelStatusMessage status(String levelId) {
        return game.getPlayerData().findLevelStatus(levelId);
    }

    @Test
    void aStagePlayedToItsEndGivesItsStarsAndLootAndTheNextIsSkippedForDiamonds() throws Exception {
        SinglePlayerBattleMenu menu = openCampaign();
        int gold = HeadlessGame.call(() -> game.getPlayerData().getGold());
        int diamonds = HeadlessGame.call(() -> game.getPlayerData().getDiamonds());
        // The first stage is the checked one; its Attack button asks for its village.
        HeadlessGame.call(() -> {
            for (Actor child : orcMap(menu).getChildren()) {
                // Every TextButton on the path is toggled; only the checked stage's Attack opens a
                // village.
                if (child instanceof TextButton) {
                    ((TextButton) child).toggle();
                }
            }
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof AttackScreen && ((AttackScreen) game.getScreen()).user != null, 10_000);
        AttackScreen screen = HeadlessGame.call(() -> (AttackScreen) game.getScreen());
        HeadlessGame.call(() -> {
            Unit knight = AttackTest.deploy(screen, -60, -60);
            List<Building> buildings = new ArrayList<>();
            // The buildings are copied before the blows, so the loop does not run over the live
            // collection.
            screen.combatWorld.getBuildings().forEach(buildings::add);
            for (Building b : buildings) {
                AttackTest.hit(knight, b, b.getMaxHealth());
            }
            assertEquals(3, screen.combatWorld.getStage());
            return null;
        });
        AttackTest.returnHome(screen);
        // The stage's stars and its diamonds come back from the server; the gold was looted.
        HeadlessGame.await(() -> status("orc_1").stars == 3, 10_000);
        int won = HeadlessGame.call(() -> {
            assertEquals(3, (int) status("orc_1").completions);
            // The expected diamonds add the reward stored in the stage's own status, so the check
            // follows whatever that stage pays.
            assertEquals(diamonds + status("orc_1").diamond, game.getPlayerData().getDiamonds());
            assertTrue(game.getPlayerData().getGold() > gold);
            return game.getPlayerData().getDiamonds();
        });
        // The next stage, joining a kingdom, is skipped for diamonds.
        SinglePlayerBattleMenu again = openCampaign();
        HeadlessGame.call(() -> {
            CampaignPathGroup map = orcMap(again);
            // Three steps are complete after the first stage and four after the skip.
            assertEquals(3, map.getCompletedSteps());
            for (Actor child : map.getChildren()) {
                // Only the visible Stack holds the skip control, and its first child is taken to
                // be the skip button.
                if (child instanceof Stack && child.isVisible()) {
                    ((Button) ((Stack) child).getChildren().first()).toggle();
                }
            }
            return null;
        });
        // completions reaching 1 on orc_2 marks the skip as accepted.
        HeadlessGame.await(() -> status("orc_2").completions == 1, 10_000);
        HeadlessGame.call(() -> {
            // The skip costs 50 diamonds, counted from the total after the win.
            assertEquals(won - 50, game.getPlayerData().getDiamonds());
            assertEquals(4, orcMap(again).getCompletedSteps());
            return null;
        });
    }
}
