/*
 * Declares no fields and is named Level1. Only the stream constructor calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A campaign level. */
public class LevelMessage extends GruntMessage {
    public LevelMessage() {
        super("Level1");
    }

    public LevelMessage(GruntInputStream in) throws IOException {
        super("Level1", in);
        read(in);
    }
}
