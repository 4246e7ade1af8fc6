/*
 * Holds one unit group and serialises it as "UnitSummary1": type, level, count and instance id, in
 * that order, each after marker 16. Lists in other messages embed it by calling readFull and
 * writeFull directly on their own stream, so these four fields are part of those messages' layouts
 * too. A short stream leaves the later fields at their defaults; when only three fields arrive,
 * for example, instanceId stays 0.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A number of units of one type and level: a training queue entry, a deploy flag, a battle's troops. */
public class BarracksSlot extends GruntMessage {
    public UnitType unitType = UnitType.DEFAULT;

    /**
     * Boxed, but it must not be null when written, because writeFull unboxes it with intValue; the
     * same holds for count.
     */
    public Integer level = 0;

    public Integer count = 0;

    /** The unit instance a donation sends. */
    public int instanceId;

    /** How many units of this type the player already has (treasure rewards); not on the wire. */
    public int available;

    /** Kept when a queue entry is copied; not on the wire. */
    public int extra;

    public BarracksSlot() {
        super("UnitSummary1");
    }

    public BarracksSlot(GruntInputStream in) throws IOException {
        super("UnitSummary1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Reading stops at the first RETURN or when no bytes remain, and any other readField
        // result skips only that field.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    unitType = GruntIO.readEnum(in, UnitType.class);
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
                    count = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    instanceId = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Order and markers must match readFull exactly. A new field goes at the end of both
        // methods so that shorter streams still read, with the new field keeping its default.
        out.write(16);
        GruntIO.writeEnum(out, unitType);
        out.write(16);
        GruntIO.writeInt(out, level.intValue());
        out.write(16);
        GruntIO.writeInt(out, count.intValue());
        out.write(16);
        GruntIO.writeInt(out, instanceId);
    }
}
