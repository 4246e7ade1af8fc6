/*
 * Carries a donated unit and the donor's name under TroopsDonated1. The unit travels as a nested
 * UnitDataMessage between start and end marks, followed by the name as a string, each behind a 16
 * marker. readFull reads them in that order, and a short stream leaves the name empty.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Tells the player that troops were donated. */
public class TroopsDonatedMessage extends GruntMessage {
    /** The donated troop, housed in the receiver's castle. */
    public UnitDataMessage unit = new UnitDataMessage();

    /**
     * The donor's display name; empty until read or set.
     */
    public String donorName = "";

    public TroopsDonatedMessage() {
        super("TroopsDonated1");
    }

    public TroopsDonatedMessage(GruntInputStream in) throws IOException {
        super("TroopsDonated1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The unit is a nested block: readStart and readEnd surround UnitDataMessage.readFull,
        // mirroring writeStart and writeEnd below.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A new instance per READ, so fields of an earlier unit do not leak into this
                    // one.
                    unit = new UnitDataMessage();
                    unit.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        // donorName is read only after the unit; a RETURN at the unit's field leaves it empty.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    donorName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The unit must come first; readFull reads a nested block before it reads the string.
        out.write(16);
        out.writeStart();
        unit.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeString(out, donorName);
    }
}
