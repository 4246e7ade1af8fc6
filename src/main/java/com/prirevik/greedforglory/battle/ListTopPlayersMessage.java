/*
 * Defines a request named ListTopPlayers1 that declares no fields. Decoding a stream is left
 * entirely to the superclass constructor and the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the top players. */
public class ListTopPlayersMessage extends GruntMessage {
    public ListTopPlayersMessage() {
        super("ListTopPlayers1");
    }

    public ListTopPlayersMessage(GruntInputStream in) throws IOException {
        super("ListTopPlayers1", in);
        read(in);
    }
}
