/*
 * A StartAttack1 message with no fields of its own; its content is only what GruntMessage writes
 * and reads.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the server that an attack starts. */
public class StartAttackMessage extends GruntMessage {
    public StartAttackMessage() {
        super("StartAttack1");
    }

    public StartAttackMessage(GruntInputStream in) throws IOException {
        super("StartAttack1", in);
        read(in);
    }
}
