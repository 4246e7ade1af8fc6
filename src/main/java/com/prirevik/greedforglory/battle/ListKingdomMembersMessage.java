/*
 * A members-list request carrying a single kingdom id, sent as one marked field under
 * ListKingdomMembers1.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the members of a kingdom. */
public class ListKingdomMembersMessage extends GruntMessage {
    /** 0: the player's own kingdom. */
    public long kingdomId;

    public ListKingdomMembersMessage() {
        super("ListKingdomMembers1");
    }

    public ListKingdomMembersMessage(GruntInputStream in) throws IOException {
        super("ListKingdomMembers1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // With an empty stream kingdomId stays 0 on a new message, so a body with no field reads
        // the same as one that explicitly sends 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    kingdomId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The id is always written, even when it is 0, after the byte 16 that readFull checks for.
        out.write(16);
        GruntIO.writeLong(out, kingdomId);
    }
}
