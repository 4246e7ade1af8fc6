package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer to a VisitVillage1. */
public class VisitVillageResponseMessage extends GruntMessage {
    public VisitVillageResponseMessage() {
        super("VisitVillageResponse1");
    }

    public VisitVillageResponseMessage(GruntInputStream in) throws IOException {
        super("VisitVillageResponse1", in);
        read(in);
    }
}
