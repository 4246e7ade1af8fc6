/*
 * Describes one prize as six fields marked by 16: type, tier, an argument list, amount, smashed
 * flag and applied flag, in that order. The arguments travel as a bracketed block holding a count
 * followed by that many strings. readFull halts at the first absent field or RETURN, so later
 * fields keep their defaults: NONE, 0, an empty list, 0, false and false.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One prize from an opened treasure chest. */
public class ChestReward extends GruntMessage {
    /**
     * NONE is the value left when the stream holds no type field.
     */
    public PrizeType type = PrizeType.NONE;

    public int tier;

    /** Type-specific arguments, such as a building id or a unit type ordinal. */
    public List<String> args = new ArrayList<>();

    /**
     * amount and smashed are boxed, and writeFull unboxes them with intValue and booleanValue. So
     * both must be non-null whenever the message is written.
     */
    public Integer amount = 0;

    public Boolean smashed = false;

    /** Whether the server has already given this prize to the player. */
    public boolean applied;

    public ChestReward() {
        super("TreasureReward1");
    }

    public ChestReward(GruntInputStream in) throws IOException {
        super("TreasureReward1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    type = GruntIO.readEnum(in, PrizeType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    tier = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The count says how many strings follow inside the bracket. For a count of 2,
                    // the loop reads exactly two strings, then readEnd closes the block.
                    int argsSize = GruntIO.readSize(in);
                    // A fresh list replaces the old one, so earlier arguments are not kept.
                    args = new ArrayList<>(argsSize);
                    for (int i = 0; i < argsSize; i++) {
                        args.add(GruntIO.readString(in));
                    }
                    in.readEnd();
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
                    smashed = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    applied = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeEnum(out, type);
        out.write(16);
        GruntIO.writeInt(out, tier);
        out.write(16);
        out.writeStart();
        // The count written is the list's size at this moment, and it must equal the number of
        // strings the loop writes next.
        GruntIO.writeInt(out, args.size());
        for (String item : args) {
            GruntIO.writeString(out, item);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, amount.intValue());
        out.write(16);
        GruntIO.writeBoolean(out, smashed.booleanValue());
        out.write(16);
        GruntIO.writeBoolean(out, applied);
    }
}
