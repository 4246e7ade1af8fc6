/*
 * Holds one unit as six fields under UnitData1: type, id, position, level, timestamp and building
 * id. writeFull emits each behind a 16 marker, with the position nested between writeStart and
 * writeEnd, and readFull reads them in the same order. TroopsDonatedMessage nests a whole instance
 * of this class the same way.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** One unit of a village, as the server stores it. */
public class UnitDataMessage extends GruntMessage {
    /**
     * The unit's kind; DEFAULT until a READ replaces it.
     */
    public UnitType unitType = UnitType.DEFAULT;

    public long id;

    /**
     * Replaced by a new GridPosition on each READ, so no coordinates survive from earlier data.
     */
    public GridPosition position = new GridPosition();

    public int level;

    public long timestamp;

    /** The building the unit lives in. */
    public long buildingId;

    public UnitDataMessage() {
        super("UnitData1");
    }

    public UnitDataMessage(GruntInputStream in) throws IOException {
        super("UnitData1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // unitType is read only if bytes remain and readField answers READ; a RETURN here leaves
        // all six fields unchanged.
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
                    id = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        // readStart and readEnd bracket the nested position and match writeStart and writeEnd in
        // writeFull.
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
        // buildingId comes last, so a stream ending after timestamp leaves it at 0 for a fresh
        // unit.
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
        // The six writes must stay in readFull's order, or values end up in the wrong fields.
        out.write(16);
        GruntIO.writeEnum(out, unitType);
        out.write(16);
        GruntIO.writeLong(out, id);
        out.write(16);
        // Bracketing lets the reader treat the position as one nested unit.
        out.writeStart();
        position.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, level);
        out.write(16);
        GruntIO.writeLong(out, timestamp);
        out.write(16);
        GruntIO.writeLong(out, buildingId);
    }
}
