/*
 * Wraps a whole FindMatchResponseMessage as one nested field under StartSkirmishResponse1.
 * writeFull writes a 16 marker and the match between writeStart and writeEnd, and readFull reads
 * the same block back into a fresh instance.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** The server's answer to a StartSkirmish1: the opponent's village and the spar's terms. */
public class StartSkirmishResponseMessage extends GruntMessage {
    /**
     * Never null: it starts as an empty match and each READ replaces it with a new one.
     */
    public FindMatchResponseMessage match = new FindMatchResponseMessage();

    public StartSkirmishResponseMessage() {
        super("StartSkirmishResponse1");
    }

    public StartSkirmishResponseMessage(GruntInputStream in) throws IOException {
        super("StartSkirmishResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The nested match is parsed with its readFull inside readStart and readEnd, not through
        // its own stream constructor, so only its fields are read here.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    match = new FindMatchResponseMessage();
                    match.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // writeStart and writeEnd mark where the nested match ends, matching readStart and readEnd
        // in readFull.
        out.write(16);
        out.writeStart();
        match.writeFull(out);
        out.writeEnd();
    }
}
