/*
 * Static helpers that pass a tag and message to libGDX's application logger, with warnings going
 * to its error channel.
 */
package com.prirevik.greedforglory.kw;

import com.badlogic.gdx.Gdx;

/**
 * The game's log, written through the application's logger.
 */
public final class Log {

    private Log() {
    }

    public static void log(String tag, String message) {
        Gdx.app.log(tag, message);
    }

    public static void warn(String tag, String message) {
        Gdx.app.error(tag, message);
    }
}
