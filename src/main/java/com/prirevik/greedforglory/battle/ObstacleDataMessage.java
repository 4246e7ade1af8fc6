/*
 * Describes one placed obstacle through five fields: an id, its ObstacleType, a nested
 * GridPosition and two timing values. writeFull puts the marker 16 before each field in a fixed
 * order and frames the position with writeStart and writeEnd. readFull reads the fields back in
 * exactly that order. Fields missing from a shorter stream keep their initial values.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** One obstacle of a village, with its clearing timer. */
public class ObstacleDataMessage extends GruntMessage {
    public long id;

    public ObstacleType obstacleType;

    public GridPosition position = new GridPosition();

    public long totalTime;

    /**
     * Starts at the epoch, Date(0), so an obstacle whose last field was never read still has a
     * non-null time to write.
     */
    public Date clearEndTime = new Date(0);

    public ObstacleDataMessage() {
        super("ObstacleData1");
    }

    public ObstacleDataMessage(GruntInputStream in) throws IOException {
        super("ObstacleData1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The field order here is the wire order: id, type, position, totalTime, clearEndTime. A
        // RETURN from readField at any step stops the read and leaves the remaining fields
        // untouched.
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
                    // obstacleType has no initializer, so it stays null if the stream ends before
                    // this field.
                    obstacleType = GruntIO.readEnum(in, ObstacleType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A fresh GridPosition is built on each read. This readStart/readEnd pair must
                    // match the writeStart/writeEnd pair in writeFull.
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
                    // totalTime and clearEndTime sit next to each other but use different GruntIO
                    // types (long and Date), so their positions cannot be swapped without changing
                    // both methods.
                    totalTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    clearEndTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // All five fields are written unconditionally, so the written form is always complete even
        // when the form that was read was short.
        out.write(16);
        GruntIO.writeLong(out, id);
        out.write(16);
        GruntIO.writeEnum(out, obstacleType);
        out.write(16);
        out.writeStart();
        position.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeLong(out, totalTime);
        out.write(16);
        GruntIO.writeDate(out, clearEndTime);
    }
}
