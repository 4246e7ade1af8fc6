package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the player that an attack on the village is in progress. */
public class AttackInProgressMessage extends GruntMessage {
    public AttackInProgressMessage() {
        super("AttackInProgress1");
    }

    public AttackInProgressMessage(GruntInputStream in) throws IOException {
        super("AttackInProgress1", in);
        read(in);
    }
}
