/*
 * A ResyncData1 message that defines no fields here, so everything it reads or writes comes from
 * GruntMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Data that resynchronises the client with the server. */
public class ResyncDataMessage extends GruntMessage {
    public ResyncDataMessage() {
        super("ResyncData1");
    }

    public ResyncDataMessage(GruntInputStream in) throws IOException {
        super("ResyncData1", in);
        read(in);
    }
}
