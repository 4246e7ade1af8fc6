/*
 * Holds one placed trap as seven fields under the name TrapData1, which both constructors use.
 * writeFull writes each field behind a 16 marker, with the position nested between writeStart and
 * writeEnd, and readFull reads them in the same order. A stream that ends early or answers RETURN
 * leaves every later field at its current value.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** One trap of a village. */
public class SpawnMessage extends GruntMessage {
    public TrapType trapType = TrapType.DEFAULT;

    /**
     * Boxed, so writeFull calls longValue on it; it must not be null when the message is written.
     */
    public Long id = 0L;

    /**
     * Replaced with a new GridPosition on each READ, so values from an earlier read never carry
     * over.
     */
    public GridPosition position = new GridPosition();

    public int level;

    public long timestamp;

    /**
     * Read and written as an int between level and buildingId; 0 unless set.
     */
    public int count;

    /** The wall the trap sits on. */
    public long buildingId;

    public SpawnMessage() {
        super("TrapData1");
    }

    public SpawnMessage(GruntInputStream in) throws IOException {
        super("TrapData1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // trapType is read only if bytes remain and readField answers READ; a RETURN here leaves
        // all seven fields unchanged.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    trapType = GruntIO.readEnum(in, TrapType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    id = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        // The position is a nested block: readStart and readEnd bracket GridPosition.readFull, and
        // they mirror writeStart and writeEnd in writeFull.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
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
                    timestamp = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    count = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        // buildingId is the last field, so a stream ending after count leaves it at 0 for a fresh
        // message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    buildingId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The write order of trapType, id, position, level, timestamp, count, buildingId must
        // match readFull exactly, or each value lands in the wrong field.
        out.write(16);
        GruntIO.writeEnum(out, trapType);
        out.write(16);
        GruntIO.writeLong(out, id.longValue());
        out.write(16);
        // The brackets around the position let the reader treat it as one nested unit.
        out.writeStart();
        position.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, level);
        out.write(16);
        GruntIO.writeLong(out, timestamp);
        out.write(16);
        GruntIO.writeInt(out, count);
        out.write(16);
        GruntIO.writeLong(out, buildingId);
    }
}
