/*
 * Pairs a barracks id with one nested BarracksSlot. writeFull emits both fields, each behind the
 * marker 16, and frames the slot with writeStart and writeEnd. readFull consumes them in that same
 * order, so the two methods must change together. A stream that ends after the id leaves slot as
 * the empty default.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A unit slot lost from one barracks. */
public class LostUnitEntry extends GruntMessage {
    public long barracksId;

    public BarracksSlot slot = new BarracksSlot();

    public LostUnitEntry() {
        super("UnitQueueEntry1");
    }

    public LostUnitEntry(GruntInputStream in) throws IOException {
        super("UnitQueueEntry1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each field is attempted only while data remains. A RETURN from readField ends the read
        // early, and later fields keep their defaults.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    barracksId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A new slot replaces the old one before reading, so a reused entry never
                    // mixes old and new slot data.
                    slot = new BarracksSlot();
                    slot.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        // The id is written before the slot because readFull expects it first. Swapping these two
        // blocks would break decoding on the other side.
        GruntIO.writeLong(out, barracksId);
        out.write(16);
        out.writeStart();
        slot.writeFull(out);
        out.writeEnd();
    }
}
