/*
 * Carries one building's record under the message name "BuildingData1": its id, grid position,
 * level, type, several timer dates, a queue of BarracksSlot entries and counts of pending units
 * and stored resources. readFull and writeFull must walk the fields in the same order, because the
 * wire layout is nothing but that sequence of tagged values. Each field is written after the byte
 * 16, and readFull asks readField(16, in) before reading it. A nested position or queue sits
 * between start and end markers that the reads and writes must pair.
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

/** One building of a village, with its timers, queue and stored resources. */
public class ActionMessage extends GruntMessage {
    /**
     * Boxed, so writeFull unboxes it with longValue(); it must not be null when the record is
     * written, and the default 0 keeps a fresh record writable.
     */
    public Long id = 0L;

    /**
     * Read and written as a nested block through GridPosition's own readFull and writeFull; a read
     * replaces this instance rather than filling it.
     */
    public GridPosition position = new GridPosition();

    public int level;

    public BuildingType buildingType = BuildingType.DEFAULT;

    /**
     * All the Date fields start at the epoch, so writeFull has a Date to write even for fields a
     * short stream never reached.
     */
    public Date boostEndTime = new Date(0);

    public Date buildEndTime = new Date(0);

    public Date lastCollectionTime = new Date(0);

    public Date upgradeEndTime = new Date(0);

    /**
     * A plain long on the wire with the same encoding as id, not a Date like the timers around it.
     */
    public long timerTotalTime;

    public Date trainStartTime = new Date(0);

    /**
     * Each read replaces this list with a new one sized from the stream's count, so entries from
     * an earlier read or added by hand are dropped.
     */
    public List<BarracksSlot> queuedUnits = new ArrayList<>();

    public int pendingCount;

    public int storedResources;

    public Date overtimeEndTime = new Date(0);

    public boolean overtimeResources;

    public ActionMessage() {
        // The message name passed to the base class; the stream constructor passes the same
        // string, and the two must stay equal.
        super("BuildingData1");
    }

    public ActionMessage(GruntInputStream in) throws IOException {
        // The base class gets the stream first, then the inherited read(in) fills the fields from
        // it.
        super("BuildingData1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Every field follows this pattern: nothing is read once the stream is empty, READ reads
        // the value, RETURN ends parsing, and any other outcome skips to the next field. On a
        // short stream the later fields keep their defaults or earlier values.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    id = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // readStart and readEnd bracket the nested block and must match the writeStart
                    // and writeEnd in writeFull, or the fields that follow are read out of place.
                    in.readStart();
                    position = new GridPosition();
                    position.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    level = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    buildingType = GruntIO.readEnum(in, BuildingType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    boostEndTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    buildEndTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastCollectionTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    upgradeEndTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    timerTotalTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    trainStartTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The element count comes from readSize, then that many BarracksSlot entries
                    // are read in sequence inside one block; a count of 0 leaves an empty list.
                    int queuedUnitsSize = GruntIO.readSize(in);
                    queuedUnits = new ArrayList<>(queuedUnitsSize);
                    for (int i = 0; i < queuedUnitsSize; i++) {
                        BarracksSlot item = new BarracksSlot();
                        item.readFull(in);
                        queuedUnits.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    pendingCount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    storedResources = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    overtimeEndTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    overtimeResources = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Every field is written unconditionally, each after the byte 16 that readField checks
        // for, in the exact order readFull reads them; swapping two writes would make readFull put
        // each value in the wrong field.
        out.write(16);
        GruntIO.writeLong(out, id.longValue());
        out.write(16);
        out.writeStart();
        position.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, level);
        out.write(16);
        GruntIO.writeEnum(out, buildingType);
        out.write(16);
        GruntIO.writeDate(out, boostEndTime);
        out.write(16);
        GruntIO.writeDate(out, buildEndTime);
        out.write(16);
        GruntIO.writeDate(out, lastCollectionTime);
        out.write(16);
        GruntIO.writeDate(out, upgradeEndTime);
        out.write(16);
        GruntIO.writeLong(out, timerTotalTime);
        out.write(16);
        GruntIO.writeDate(out, trainStartTime);
        out.write(16);
        out.writeStart();
        // The count is written with writeInt and read back by readSize, followed by each slot's
        // own encoding.
        GruntIO.writeInt(out, queuedUnits.size());
        for (BarracksSlot item : queuedUnits) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, pendingCount);
        out.write(16);
        GruntIO.writeInt(out, storedResources);
        out.write(16);
        GruntIO.writeDate(out, overtimeEndTime);
        out.write(16);
        // The last field of the layout, matching the last guarded read in readFull.
        GruntIO.writeBoolean(out, overtimeResources);
    }
}
