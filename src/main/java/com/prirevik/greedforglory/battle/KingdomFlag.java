/*
 * Carries no fields of its own and is named KingdomFlag1. Building it from a stream also calls
 * read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A kingdom's flag. */
public class KingdomFlag extends GruntMessage {
    public KingdomFlag() {
        super("KingdomFlag1");
    }

    public KingdomFlag(GruntInputStream in) throws IOException {
        super("KingdomFlag1", in);
        read(in);
    }
}
