/*
 * Defines a fieldless message named RatedApp1. The stream constructor calls the inherited read
 * once the superclass constructor has taken the name and stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the server that the player rated the app. */
public class RatedAppMessage extends GruntMessage {
    public RatedAppMessage() {
        super("RatedApp1");
    }

    public RatedAppMessage(GruntInputStream in) throws IOException {
        super("RatedApp1", in);
        read(in);
    }
}
