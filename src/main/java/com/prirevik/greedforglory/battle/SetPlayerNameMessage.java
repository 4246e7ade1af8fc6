package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Sets the player's name. */
public class SetPlayerNameMessage extends GruntMessage {
    public SetPlayerNameMessage() {
        super("SetPlayerName1");
    }

    public SetPlayerNameMessage(GruntInputStream in) throws IOException {
        super("SetPlayerName1", in);
        read(in);
    }
}
