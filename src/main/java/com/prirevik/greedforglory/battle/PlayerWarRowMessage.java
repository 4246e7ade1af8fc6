/*
 * Defines a fieldless message named PlayerWarRow1. Its stream constructor calls the superclass
 * constructor and then the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A player's row in a war. */
public class PlayerWarRowMessage extends GruntMessage {
    public PlayerWarRowMessage() {
        super("PlayerWarRow1");
    }

    public PlayerWarRowMessage(GruntInputStream in) throws IOException {
        super("PlayerWarRow1", in);
        read(in);
    }
}
