/*
 * Defines a fieldless message named OnlineAttackSync1. Its stream constructor hands the stream to
 * the superclass constructor and then to the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Synchronises an online attack. */
public class OnlineAttackSyncMessage extends GruntMessage {
    public OnlineAttackSyncMessage() {
        super("OnlineAttackSync1");
    }

    public OnlineAttackSyncMessage(GruntInputStream in) throws IOException {
        super("OnlineAttackSync1", in);
        read(in);
    }
}
