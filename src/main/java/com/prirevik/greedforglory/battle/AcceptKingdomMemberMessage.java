/*
 * Message named AcceptKingdomMember1 carrying one member id; readFull and writeFull convert it
 * from and to the stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Accepts a player into the kingdom. */
public class AcceptKingdomMemberMessage extends GruntMessage {
    public long memberId;

    public AcceptKingdomMemberMessage() {
        super("AcceptKingdomMember1");
    }

    public AcceptKingdomMemberMessage(GruntInputStream in) throws IOException {
        super("AcceptKingdomMember1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If the stream is already empty the id stays 0; a RETURN from readField also leaves it
        // unread.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    memberId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The marker value written here is the one readFull passes to readField.
        out.write(16);
        GruntIO.writeLong(out, memberId);
    }
}
