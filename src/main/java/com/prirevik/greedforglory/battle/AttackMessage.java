/*
 * Declares the field-less message named "Attack1", whose constructors only pass the name and, for
 * the stream form, call the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** An attack. */
public class AttackMessage extends GruntMessage {
    public AttackMessage() {
        super("Attack1");
    }

    public AttackMessage(GruntInputStream in) throws IOException {
        super("Attack1", in);
        read(in);
    }
}
