/*
 * A fieldless message named LeaveKingdom1. The stream constructor calls read after super.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Leaves the player's kingdom. */
public class LeaveKingdomMessage extends GruntMessage {
    public LeaveKingdomMessage() {
        super("LeaveKingdom1");
    }

    public LeaveKingdomMessage(GruntInputStream in) throws IOException {
        super("LeaveKingdom1", in);
        read(in);
    }
}
