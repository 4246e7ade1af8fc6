package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a ViewBattle1. */
public class ViewBattleResponseMessage extends GruntMessage {
    public ViewBattleResponseMessage() {
        super("ViewBattleResponse1");
    }

    public ViewBattleResponseMessage(GruntInputStream in) throws IOException {
        super("ViewBattleResponse1", in);
        read(in);
    }
}
