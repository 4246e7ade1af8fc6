/*
 * Holds a two-float grid coordinate, x then y, serialized under the name Position1. readFull and
 * writeFull must keep that field order, because the stream carries only a marker byte before each
 * value and no field names.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A position on the village grid. */
public class GridPosition extends GruntMessage {
    public float x;

    public float y;

    public GridPosition() {
        super("Position1");
    }

    public GridPosition(GruntInputStream in) throws IOException {
        super("Position1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Fields are read in declaration order. If the stream is empty before a field, that field
        // and every later one keep their current values (0.0 on a fresh object), and a RETURN from
        // readField stops reading at once.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    x = GruntIO.readFloat(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    y = GruntIO.readFloat(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The byte 16 goes before each value. It is the same number readFull passes to readField
        // before each field, so the two methods stay in step.
        out.write(16);
        GruntIO.writeFloat(out, x);
        out.write(16);
        GruntIO.writeFloat(out, y);
    }

    @Override
    public String toString() {
        return "GridPosition [x=" + x + ", y=" + y + "]";
    }
}
