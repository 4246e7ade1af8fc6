/*
 * A fieldless message under the name KingdomExtra1. Only the stream constructor calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Extra data of a kingdom. */
public class KingdomExtraMessage extends GruntMessage {
    public KingdomExtraMessage() {
        super("KingdomExtra1");
    }

    public KingdomExtraMessage(GruntInputStream in) throws IOException {
        super("KingdomExtra1", in);
        read(in);
    }
}
