/*
 * Carries one player id under UnblockUser1. writeFull emits a 16 marker and the long, and readFull
 * reads them back in that order; with no readable field, playerId stays 0.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Unblocks a player. */
public class UnblockUserMessage extends GruntMessage {
    public long playerId;

    public UnblockUserMessage() {
        super("UnblockUser1");
    }

    public UnblockUserMessage(GruntInputStream in) throws IOException {
        super("UnblockUser1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // playerId is set only when bytes remain and readField answers READ; otherwise it keeps
        // its prior value.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    playerId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The marker precedes the id so that readField on the reading side finds it first.
        out.write(16);
        GruntIO.writeLong(out, playerId);
    }
}
