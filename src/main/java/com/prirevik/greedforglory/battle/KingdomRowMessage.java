package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A kingdom's row in a kingdom list. */
public class KingdomRowMessage extends GruntMessage {
    public KingdomRowMessage() {
        super("KingdomRow1");
    }

    public KingdomRowMessage(GruntInputStream in) throws IOException {
        super("KingdomRow1", in);
        read(in);
    }
}
