/*
 * A kick request holding a single player id, sent as one field marked by byte 16 under the name
 * KickFromKingdom1.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Removes a player from the kingdom. */
public class KickFromKingdomMessage extends GruntMessage {
    public long playerId;

    public KickFromKingdomMessage() {
        super("KickFromKingdom1");
    }

    public KickFromKingdomMessage(GruntInputStream in) throws IOException {
        super("KickFromKingdom1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // With nothing left in the stream, or when readField answers RETURN, playerId keeps its
        // previous value, which is 0 on a new message.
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
        // The marker byte comes before the id, matching the readField(16, in) check on the reading
        // side.
        out.write(16);
        GruntIO.writeLong(out, playerId);
    }
}
