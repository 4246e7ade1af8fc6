/*
 * Records who sent a builder (id and name), the building it targets and an amount, as four marked
 * fields in the order senderId, senderName, buildingId, amount. readFull stops at the first field
 * the stream lacks or that readField answers RETURN for, so a short stream fills only a leading
 * run of these fields. writeFull always emits all four.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A kingdom builder another player sent to work on one building. */
public class KingdomBuilderMessage extends GruntMessage {
    public long senderId;

    /**
     * Starts as an empty string rather than null, so a message that never read a name still has a
     * String value to hand to writeString.
     */
    public String senderName = "";

    public long buildingId;

    /** The time the builder took off the building's timer. */
    public long amount;

    public KingdomBuilderMessage() {
        super("KingdomBuilder1");
    }

    public KingdomBuilderMessage(GruntInputStream in) throws IOException {
        super("KingdomBuilder1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // For example, if the stream holds only senderId and senderName, then buildingId and
        // amount stay 0 on a fresh message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    senderId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    senderName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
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
                    // The amount is read as a long, the same width writeFull uses. Changing the
                    // type on one side alone would shift every later byte.
                    amount = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The write order must match readFull's read order exactly. The stream has no field names,
        // so swapping two lines here would make the reader place values into the wrong fields.
        out.write(16);
        GruntIO.writeLong(out, senderId);
        out.write(16);
        GruntIO.writeString(out, senderName);
        out.write(16);
        GruntIO.writeLong(out, buildingId);
        out.write(16);
        GruntIO.writeLong(out, amount);
    }
}
