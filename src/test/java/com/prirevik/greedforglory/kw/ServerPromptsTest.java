/*
 * Runs the headless client against a StandInServer started with its update-client property set to
 * true, and checks two paths the server drives. The server's call to update must show an
 * UpdateGamePopup. A wall placed on the home screen must reach the server's stored world with the
 * next sync.
 */
package com.prirevik.greedforglory.kw;


import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.attack.UpdateGamePopup;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.ActionType;
import com.prirevik.greedforglory.battle.BuildingType;
import com.prirevik.greedforglory.battle2.EditorHelper;
import com.prirevik.greedforglory.kw.game.entity.Building;
import com.prirevik.greedforglory.server.PlayerStore;
import com.prirevik.greedforglory.server.StandInServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerPromptsTest extends HeadlessGame {
    @BeforeAll
    protected static void startGame() throws Exception {
        // Set before HeadlessGame.startGame so that the server it starts sees the property.
        System.setProperty(StandInServer.UPDATE_CLIENT, "true");
        HeadlessGame.startGame();
    }

    @Test
    void theServersCallToUpdateOpensTheUpdatePopup() throws Exception {
        HeadlessGame.await(() -> {
            boolean shown = false;
            for (Actor actor : game.getStage().getActors()) {
                shown |= actor instanceof UpdateGamePopup;
            }
            return shown;
        }, 10_000);
    }

    @Test
    void aBuildingPlacedAtHomeIsKeptByTheServerForTheNextLogin() throws Exception {
        long id = HeadlessGame.call(() -> {
            EditorHelper home = game.getMainScreen();
            home.startPlacing(BuildingType.WALL);
            Building wall = home.getWorld().getHoveredBuilding();
            // Free ground west of the war camp; grid cells are 5 world units.
            wall.setPosition(-14.5f * 5, 0, 0.5f * 5);
            // performAction sends the place action; the returned id is how the server's copy is
            // found below.
            home.performAction(ActionType.PLACE_BUILDING, wall);
            return wall.getId();
        });
        PlayerStore player = server.getPlayer();
        // The action goes out with the next sync, every 2 s.
        HeadlessGame.await(() -> {
            // Reads the server's world under the PlayerStore's lock while the sync arrives on
            // another thread; x is compared in grid cells (-14.5), not the world's -72.5.
            synchronized (player) {
                for (ActionMessage building : player.getWorld().buildings) {
                    if (building.id == id) {
                        return building.buildingType == BuildingType.WALL && building.position.x == -14.5f;
                    }
                }
                return false;
            }
        }, 10_000);
    }
}
