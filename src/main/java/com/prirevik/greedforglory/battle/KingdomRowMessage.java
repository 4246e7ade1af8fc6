/*
 * Describes one kingdom in a list: its id, name, member count and trophy requirement as four
 * marked fields. Besides being sent on its own as KingdomRow1, it is nested inside
 * KingdomListMessage, which builds each row with the no-argument constructor and calls readFull.
 * Changing the field order here therefore also changes that list's layout.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A kingdom's row in a kingdom list. */
public class KingdomRowMessage extends GruntMessage {
    public long kingdomId;
    /**
     * Initialised to an empty string, so a row that never read a name still has a value for
     * writeString.
     */
    public String name = "";
    public int memberCount;
    /** The glory a player needs to join. */
    public int requiredTrophies;

    public KingdomRowMessage() {
        super("KingdomRow1");
    }

    public KingdomRowMessage(GruntInputStream in) throws IOException {
        super("KingdomRow1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If only kingdomId and name arrive, memberCount and requiredTrophies both stay 0 on a
        // fresh row.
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
                    name = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // memberCount is read as an int, as writeFull writes it. Both sides must use
                    // the same width or requiredTrophies would be read from the wrong bytes.
                    memberCount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    requiredTrophies = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // This order must match readFull's. Nested rows in a list are written back to back with
        // nothing between them, so a mismatch would also corrupt every row that follows.
        out.write(16);
        GruntIO.writeLong(out, kingdomId);
        out.write(16);
        GruntIO.writeString(out, name);
        out.write(16);
        GruntIO.writeInt(out, memberCount);
        out.write(16);
        GruntIO.writeInt(out, requiredTrophies);
    }
}
