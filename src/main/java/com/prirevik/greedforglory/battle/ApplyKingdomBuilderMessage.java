/*
 * Carries a building id, an apply time and a sent-at date under the name "ApplyKingdomBuilder1".
 * readFull and writeFull move the three fields in one fixed order, each after the byte 16.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** Tells the server that a kingdom builder was applied to one of the player's buildings. */
public class ApplyKingdomBuilderMessage extends GruntMessage {
    public long buildingId;

    /**
     * A plain long on the wire, while sentAt uses the Date encoding; the two are written by
     * different GruntIO calls and are not interchangeable.
     */
    public long applyTime;

    /**
     * Starts at the epoch so writeFull always has a Date to write.
     */
    public Date sentAt = new Date(0);

    public ApplyKingdomBuilderMessage() {
        super("ApplyKingdomBuilder1");
    }

    public ApplyKingdomBuilderMessage(GruntInputStream in) throws IOException {
        super("ApplyKingdomBuilder1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Once the stream is empty or readField answers RETURN, the remaining fields keep their
        // current values.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    buildingId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    applyTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    sentAt = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The write order must match readFull: buildingId, applyTime, then sentAt.
        out.write(16);
        GruntIO.writeLong(out, buildingId);
        out.write(16);
        GruntIO.writeLong(out, applyTime);
        out.write(16);
        GruntIO.writeDate(out, sentAt);
    }
}
