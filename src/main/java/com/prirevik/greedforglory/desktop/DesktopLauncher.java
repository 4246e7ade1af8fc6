/*
 * Sets up a 1280x720 window with vsync and builds one DesktopPlatform that CityBuilder takes as
 * its platform services, callbacks and navigator. It then hands the finished game back to that
 * platform and to NotificationScheduler before Lwjgl3Application starts the loop.
 */
package com.prirevik.greedforglory.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.prirevik.greedforglory.assets.NotificationScheduler;
import com.prirevik.greedforglory.kw.CityBuilder;

/** Starts the game in a desktop window with the desktop's platform services. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Greed for Glory");
        config.setWindowedMode(1280, 720);
        config.useVsync(true);
        DesktopPlatform platform = new DesktopPlatform();
        CityBuilder game = new CityBuilder(platform, platform, platform, new DesktopTreasureStore());
        // The game's constructor takes the platform, so the platform can be given the game only
        // afterwards.
        platform.setGame(game);
        NotificationScheduler.setHandler(platform);
        new Lwjgl3Application(game, config);
    }
}
