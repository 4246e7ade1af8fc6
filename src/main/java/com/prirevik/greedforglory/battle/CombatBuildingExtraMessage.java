/*
 * Carries four ints as fields marked by 16: capacity, extra capacity, amount and extra amount, in
 * that order. The class only stores them and does no arithmetic on them.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** The extra stock and capacity of a building, added to its own. */
public class CombatBuildingExtraMessage extends GruntMessage {
    public int capacity;

    public int extraCapacity;

    public int amount;

    public int extraAmount;

    public CombatBuildingExtraMessage() {
        super("CombatBuildingExtra1");
    }

    public CombatBuildingExtraMessage(GruntInputStream in) throws IOException {
        super("CombatBuildingExtra1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // readFull stops at the first field that is missing or returns. So a stream holding only
        // the two capacities leaves amount and extraAmount at 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    capacity = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    extraCapacity = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    amount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    extraAmount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The order here must match readFull exactly. All four values are ints with the same
        // marker, so swapping capacity and amount in one method would put each value in the
        // other's field with no error.
        out.write(16);
        GruntIO.writeInt(out, capacity);
        out.write(16);
        GruntIO.writeInt(out, extraCapacity);
        out.write(16);
        GruntIO.writeInt(out, amount);
        out.write(16);
        GruntIO.writeInt(out, extraAmount);
    }
}
