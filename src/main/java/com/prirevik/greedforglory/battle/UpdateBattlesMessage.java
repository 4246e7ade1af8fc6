/*
 * Message named UpdateBattles1 with no fields of its own, so both constructors only name it, and
 * the stream constructor then runs the inherited read over the stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Updates the client's battle log. */
public class UpdateBattlesMessage extends GruntMessage {
    public UpdateBattlesMessage() {
        super("UpdateBattles1");
    }

    public UpdateBattlesMessage(GruntInputStream in) throws IOException {
        super("UpdateBattles1", in);
        read(in);
    }
}
