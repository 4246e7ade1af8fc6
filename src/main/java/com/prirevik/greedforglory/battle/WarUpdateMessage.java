package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A change in a war's state. */
public class WarUpdateMessage extends GruntMessage {
    public WarUpdateMessage() {
        super("WarUpdate1");
    }

    public WarUpdateMessage(GruntInputStream in) throws IOException {
        super("WarUpdate1", in);
        read(in);
    }
}
