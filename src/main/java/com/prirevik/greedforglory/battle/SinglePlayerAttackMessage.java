/*
 * A SinglePlayerAttack1 message without fields of its own. The stream constructor lets the
 * superclass and the inherited read handle all incoming bytes.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** An attack on a single-player level. */
public class SinglePlayerAttackMessage extends GruntMessage {
    public SinglePlayerAttackMessage() {
        super("SinglePlayerAttack1");
    }

    public SinglePlayerAttackMessage(GruntInputStream in) throws IOException {
        super("SinglePlayerAttack1", in);
        read(in);
    }
}
