/*
 * Carries one long, the id of the player to block, as a single field marked by 16. It is read and
 * written in the same position.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Blocks a player. */
public class BlockUserMessage extends GruntMessage {
    public long playerId;

    public BlockUserMessage() {
        super("BlockUser1");
    }

    /**
     * Reads from an incoming stream after the superclass constructor has taken the name and
     * stream.
     */
    public BlockUserMessage(GruntInputStream in) throws IOException {
        super("BlockUser1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // An empty stream or a RETURN leaves playerId at 0.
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
        out.write(16);
        GruntIO.writeLong(out, playerId);
    }
}
