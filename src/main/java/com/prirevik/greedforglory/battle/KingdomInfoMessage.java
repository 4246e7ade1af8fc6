package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A kingdom's details. */
public class KingdomInfoMessage extends GruntMessage {
    public KingdomInfoMessage() {
        super("KingdomInfo1");
    }

    public KingdomInfoMessage(GruntInputStream in) throws IOException {
        super("KingdomInfo1", in);
        read(in);
    }
}
