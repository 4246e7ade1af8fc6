/*
 * Asks for a skirmish with four fields under StartSkirmish1: opponent id, skip cost, auto-start
 * flag and time. writeFull emits each behind a 16 marker in that order, and readFull reads them
 * the same way, so a short stream fills only the leading fields and leaves the rest as they were.
 * time starts at Date(0), so writing never finds it null.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** Asks to start a skirmish against another player. */
public class StartSkirmishMessage extends GruntMessage {
    /**
     * The player to skirmish against; 0 until read or set.
     */
    public long opponentId;

    /** The cost paid to skip the skirmish cooldown. */
    public int skipTime;

    /**
     * Carried as a boolean between skipTime and time; false unless set.
     */
    public boolean autoStart;

    /** When the skirmish was asked for, in game time. */
    public Date time = new Date(0);

    public StartSkirmishMessage() {
        super("StartSkirmish1");
    }

    public StartSkirmishMessage(GruntInputStream in) throws IOException {
        super("StartSkirmish1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // opponentId is set only when bytes remain and readField answers READ; a RETURN stops
        // reading, so all four fields keep their values.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    opponentId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    skipTime = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        // A stream ending after skipTime leaves autoStart false and time at Date(0).
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    autoStart = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        // time is the last field, read only when all three earlier fields were present.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    time = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The order long, int, boolean, date must match readFull, since each reader expects its
        // own type behind the marker.
        out.write(16);
        GruntIO.writeLong(out, opponentId);
        out.write(16);
        GruntIO.writeInt(out, skipTime);
        out.write(16);
        GruntIO.writeBoolean(out, autoStart);
        out.write(16);
        GruntIO.writeDate(out, time);
    }
}
