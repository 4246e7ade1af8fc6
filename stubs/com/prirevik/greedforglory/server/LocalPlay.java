/*
 * Stand-in start: runs the stand-in game server on this machine, then the game against it.
 */
package com.prirevik.greedforglory.server;

import com.prirevik.greedforglory.desktop.DesktopLauncher;
import com.prirevik.greedforglory.kw.CityBuilder;

public class LocalPlay {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("greedforglory.port", CityBuilder.DEFAULT_PORT));
        server.start();
        System.setProperty("greedforglory.host", "localhost");
        System.setProperty("greedforglory.port", Integer.toString(server.getPort()));
        DesktopLauncher.main(args);
        // The game has quit: the server stops with it.
        server.close();
    }
}
