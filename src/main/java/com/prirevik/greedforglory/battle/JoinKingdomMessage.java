/*
 * A join request carrying the target kingdom's id and a joinNow flag. Both travel as marked fields
 * in that fixed order, and readFull undoes exactly what writeFull produces.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks to join a kingdom. */
public class JoinKingdomMessage extends GruntMessage {
    public long kingdomId;

    public boolean joinNow;

    public JoinKingdomMessage() {
        super("JoinKingdom1");
    }

    public JoinKingdomMessage(GruntInputStream in) throws IOException {
        super("JoinKingdom1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If the stream ends early, kingdomId stays 0 and joinNow stays false on a new message. If
        // readField answers RETURN at the first field, joinNow is never reached.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    kingdomId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    joinNow = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Both fields are always written, each after byte 16, so the reading side gets kingdomId
        // first and joinNow second.
        out.write(16);
        GruntIO.writeLong(out, kingdomId);
        out.write(16);
        GruntIO.writeBoolean(out, joinNow);
    }
}
