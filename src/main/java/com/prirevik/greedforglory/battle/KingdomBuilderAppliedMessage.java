/*
 * A fieldless message named KingdomBuilderApplied1. The stream constructor calls read on its input
 * after the superclass constructor.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the player that a kingdom builder was applied. */
public class KingdomBuilderAppliedMessage extends GruntMessage {
    public KingdomBuilderAppliedMessage() {
        super("KingdomBuilderApplied1");
    }

    public KingdomBuilderAppliedMessage(GruntInputStream in) throws IOException {
        super("KingdomBuilderApplied1", in);
        read(in);
    }
}
