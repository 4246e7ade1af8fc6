package com.prirevik.greedforglory.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.desktop.DesktopPlatform;

import org.junit.jupiter.api.Test;

/** J23: the battles the platform hands in, listed with the server's info; the chosen one opens. */
class BattleListTest extends HeadlessGame {

    @Test
    void battlesHandedInAreListedWithTheirInfoAndTheChosenOneOpens() throws Exception {
        // The platform hands the battles in once the village has loaded: here after logging in again.
        System.setProperty(DesktopPlatform.BATTLES, "101,102");
        HeadlessGame.call(() -> {
            game.restartGame();
            return null;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof BattleSelectScreen
                && ((BattleSelectScreen) game.getScreen()).battles.size() == 2, 10_000);
        String name = HeadlessGame.call(() -> {
            BattleSelectScreen list = (BattleSelectScreen) game.getScreen();
            assertEquals(101, list.selected.id);
            assertTrue(list.rows.get(102L).getText().toString().contains(list.battles.get(102L).action.name));
            list.select(list.battleIds.get(1));
            list.attackButton.toggle();
            return list.battles.get(102L).action.name;
        });
        HeadlessGame.await(() -> game.getScreen() instanceof AttackScreen && ((AttackScreen) game.getScreen()).user != null, 10_000);
        assertEquals(name, HeadlessGame.call(() -> ((AttackScreen) game.getScreen()).user.getName()));
    }
}
