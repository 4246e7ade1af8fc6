/*
 * Message named "StartKingdomWar1" with no fields of its own: one constructor builds it for
 * sending, the other reads it from a stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Queues the player's kingdom for a kingdom war. */
public class KingdomWarRequest extends GruntMessage {
    public KingdomWarRequest() {
        super("StartKingdomWar1");
    }

    public KingdomWarRequest(GruntInputStream in) throws IOException {
        super("StartKingdomWar1", in);
        read(in);
    }
}
