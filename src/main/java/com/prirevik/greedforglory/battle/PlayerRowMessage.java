package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A player's row in a kingdom's member list. */
public class PlayerRowMessage extends GruntMessage {
    public Long userId = 0L;

    public PlayerRowMessage() {
        super("PlayerRow1");
    }

    public PlayerRowMessage(GruntInputStream in) throws IOException {
        super("PlayerRow1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    userId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeLong(out, userId.longValue());
    }
}
