/*
 * Message named WarAttackData1 that declares no fields; its stream constructor passes the name and
 * stream up and then calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The attack data of a war. */
public class WarAttackDataMessage extends GruntMessage {
    public WarAttackDataMessage() {
        super("WarAttackData1");
    }

    public WarAttackDataMessage(GruntInputStream in) throws IOException {
        super("WarAttackData1", in);
        read(in);
    }
}
