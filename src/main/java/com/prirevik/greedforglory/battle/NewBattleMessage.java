/*
 * Carries no declared data; only the name NewBattle1 is passed up. The stream constructor follows
 * the superclass constructor with the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the client about a new battle in its log. */
public class NewBattleMessage extends GruntMessage {
    public NewBattleMessage() {
        super("NewBattle1");
    }

    public NewBattleMessage(GruntInputStream in) throws IOException {
        super("NewBattle1", in);
        read(in);
    }
}
