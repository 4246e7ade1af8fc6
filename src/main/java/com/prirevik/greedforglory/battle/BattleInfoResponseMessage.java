package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer to a BattleInfoRequest1. */
public class BattleInfoResponseMessage extends GruntMessage {
    public BattleInfoResponseMessage() {
        super("BattleInfoResponse1");
    }

    public BattleInfoResponseMessage(GruntInputStream in) throws IOException {
        super("BattleInfoResponse1", in);
        read(in);
    }
}
