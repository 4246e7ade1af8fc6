package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer to a StartSkirmish1. */
public class StartSkirmishResponseMessage extends GruntMessage {
    public StartSkirmishResponseMessage() {
        super("StartSkirmishResponse1");
    }

    public StartSkirmishResponseMessage(GruntInputStream in) throws IOException {
        super("StartSkirmishResponse1", in);
        read(in);
    }
}
