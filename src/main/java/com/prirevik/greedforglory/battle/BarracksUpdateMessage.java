/*
 * Serialises the "QueueLostUnits1" message: an action id, a timestamp, a list of unit groups, a
 * mode and a list of LostUnitEntry items. readFull and writeFull visit the five fields in the same
 * order, each after marker 16. Both lists travel as a count followed by the items, inside
 * writeStart and writeEnd brackets. Nested items read and write themselves through their own
 * readFull and writeFull on the same stream, so their field layout is part of this message's too.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Requeues the units lost from barracks, sent with the QUEUE_LOST_UNITS action. */
public class BarracksUpdateMessage extends GruntMessage {
    public int actionId;

    /**
     * Starts at the epoch rather than null, so an update written without setting it still has a
     * date to hand to writeDate.
     */
    public Date timestamp = new Date(0);

    public List<BarracksSlot> units = new ArrayList<>();

    /**
     * Carried as a plain int that nothing here checks; it stays 0 when the stream ends before it.
     */
    public int mode;

    public List<LostUnitEntry> lostEntries = new ArrayList<>();

    public BarracksUpdateMessage() {
        super("QueueLostUnits1");
    }

    public BarracksUpdateMessage(GruntInputStream in) throws IOException {
        super("QueueLostUnits1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Reading stops at the first RETURN or when the stream runs dry, so a message holding only
        // the action id and timestamp ends with both lists empty and mode 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    actionId = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    timestamp = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int unitsSize = GruntIO.readSize(in);
                    // A fresh list sized to the count replaces the old one, so a list reference
                    // taken earlier keeps its contents.
                    units = new ArrayList<>(unitsSize);
                    for (int i = 0; i < unitsSize; i++) {
                        BarracksSlot item = new BarracksSlot();
                        item.readFull(in);
                        units.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    mode = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // Follows the same pattern as the units list: the count comes first, then each
                    // entry fills itself from the stream, all between readStart and readEnd.
                    int lostEntriesSize = GruntIO.readSize(in);
                    lostEntries = new ArrayList<>(lostEntriesSize);
                    for (int i = 0; i < lostEntriesSize; i++) {
                        LostUnitEntry item = new LostUnitEntry();
                        item.readFull(in);
                        lostEntries.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The field order here is the wire format. Both lists must be non-null, because their
        // sizes are written before their items.
        out.write(16);
        GruntIO.writeInt(out, actionId);
        out.write(16);
        GruntIO.writeDate(out, timestamp);
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, units.size());
        for (BarracksSlot item : units) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, mode);
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, lostEntries.size());
        for (LostUnitEntry item : lostEntries) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
