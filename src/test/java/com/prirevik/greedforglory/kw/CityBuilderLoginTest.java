package com.prirevik.greedforglory.kw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.prirevik.greedforglory.HeadlessGame;
import com.prirevik.greedforglory.battle.ActionMessage;
import com.prirevik.greedforglory.battle.WorldDataMessage;
import com.prirevik.greedforglory.desktop.DesktopPlatform;
import com.prirevik.greedforglory.desktop.DesktopTreasureStore;
import com.prirevik.greedforglory.server.StandInServer;

import org.junit.jupiter.api.Test;

class CityBuilderLoginTest {

    @Test
    void logsInAndReceivesTheServersVillage() throws Exception {
        StandInServer server = new StandInServer(0);
        server.start();
        System.setProperty("greedforglory.host", "localhost");
        System.setProperty("greedforglory.port", Integer.toString(server.getPort()));
        DesktopPlatform platform = new DesktopPlatform();
        CityBuilder game = new CityBuilder(platform, platform, platform, new DesktopTreasureStore());
        HeadlessApplication app = HeadlessGame.start(game);
        try {
            HeadlessGame.await(() -> game.getPlayerState() != null, 10_000);
            WorldDataMessage sent = server.getPlayer().getWorld();
            WorldDataMessage received = HeadlessGame.call(game::getWorldData);
            assertEquals(sent.worldId, received.worldId);
            assertEquals(sent.buildings.size(), received.buildings.size());
            for (int i = 0; i < sent.buildings.size(); i++) {
                ActionMessage building = received.buildings.get(i);
                assertEquals(sent.buildings.get(i).buildingType, building.buildingType);
                assertEquals(sent.buildings.get(i).position.x, building.position.x);
            }
            assertEquals(sent.obstacles.size(), received.obstacles.size());
        } finally {
            app.exit();
            server.close();
        }
    }
}
