/*
 * Carries the chosen name as a single string under SetPlayerName1. writeFull emits a 16 marker and
 * the name, and readFull reads them in that order, so an empty stream leaves name as the empty
 * string.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Sets the player's name (the tutorial's name form). */
public class SetPlayerNameMessage extends GruntMessage {
    /** The name the player chose. */
    public String name = "";

    public SetPlayerNameMessage() {
        super("SetPlayerName1");
    }

    public SetPlayerNameMessage(GruntInputStream in) throws IOException {
        super("SetPlayerName1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // name is set only on a READ answer; a RETURN keeps the default or any earlier value.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    name = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The name is written whenever the message is written, even when it is empty.
        out.write(16);
        GruntIO.writeString(out, name);
    }
}
