package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The current events. */
public class EventsMessage extends GruntMessage {
    public EventsMessage() {
        super("Events1");
    }

    public EventsMessage(GruntInputStream in) throws IOException {
        super("Events1", in);
        read(in);
    }
}
