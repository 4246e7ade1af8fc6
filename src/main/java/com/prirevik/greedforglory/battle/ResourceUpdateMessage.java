package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A change of the player's resources. */
public class ResourceUpdateMessage extends GruntMessage {
    public ResourceUpdateMessage() {
        super("ResourceUpdate1");
    }

    public ResourceUpdateMessage(GruntInputStream in) throws IOException {
        super("ResourceUpdate1", in);
        read(in);
    }
}
