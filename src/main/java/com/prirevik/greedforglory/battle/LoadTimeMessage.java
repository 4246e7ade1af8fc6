/*
 * Declares no fields and overrides no serialization. The stream constructor passes the name and
 * stream to the superclass, then calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** How long the client took to load. */
public class LoadTimeMessage extends GruntMessage {
    public LoadTimeMessage() {
        super("LoadTime1");
    }

    public LoadTimeMessage(GruntInputStream in) throws IOException {
        super("LoadTime1", in);
        read(in);
    }
}
