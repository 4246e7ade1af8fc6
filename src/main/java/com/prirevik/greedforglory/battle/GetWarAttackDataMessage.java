/*
 * Names the GetWarAttackData1 message and declares no fields of its own; the stream constructor
 * passes that name to the superclass, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the attack data of a war. */
public class GetWarAttackDataMessage extends GruntMessage {
    public GetWarAttackDataMessage() {
        super("GetWarAttackData1");
    }

    public GetWarAttackDataMessage(GruntInputStream in) throws IOException {
        super("GetWarAttackData1", in);
        read(in);
    }
}
