/*
 * A StartWarAttack1 message with no fields declared here; all reading and writing happens in
 * GruntMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Starts an attack in a kingdom war. */
public class StartWarAttackMessage extends GruntMessage {
    public StartWarAttackMessage() {
        super("StartWarAttack1");
    }

    public StartWarAttackMessage(GruntInputStream in) throws IOException {
        super("StartWarAttack1", in);
        read(in);
    }
}
