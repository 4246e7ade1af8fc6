/*
 * Reports a campaign stage's status: its id, a restriction, coin, iron and diamond amounts, stars,
 * stage type and completion count, as eight marked fields in that order. The two enums go through
 * readEnum and writeEnum. stars and completions are boxed Integers set to 0, so writeFull's
 * intValue() calls have a value on a fresh message. readFull fills fields until the stream runs
 * out or readField answers RETURN, so a short stream leaves the later fields at their defaults.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.greedforglory.kw.battle.messages.StageType;
import com.prirevik.greedforglory.kw.net.messages.LevelRestriction;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** The player's progress on one campaign stage and the loot it offers. */
public class LevelStatusMessage extends GruntMessage {
    public String levelId = "";

    /** Why the level cannot be played, or NONE. */
    public LevelRestriction restriction = LevelRestriction.NONE;

    public int coin;

    public int iron;

    public int diamond;

    /**
     * Setting stars to null makes writeFull throw a NullPointerException at intValue(). The same
     * holds for completions.
     */
    public Integer stars = 0;

    public StageType stageType = StageType.NONE;

    /** How often the stage was completed. */
    public Integer completions = 0;

    public LevelStatusMessage() {
        super("LevelStatus1");
    }

    public LevelStatusMessage(GruntInputStream in) throws IOException {
        super("LevelStatus1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // For example, a stream holding only levelId, restriction and coin leaves iron and diamond
        // at 0, stars at 0, stageType at NONE and completions at 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    levelId = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // readEnum is given the enum's class so that it can return a LevelRestriction
                    // constant.
                    restriction = GruntIO.readEnum(in, LevelRestriction.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    coin = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    iron = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    diamond = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The int from readInt is autoboxed into stars.
                    stars = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Like restriction, stageType is read with its enum class. writeFull writes it
                    // with writeEnum at the same position.
                    stageType = GruntIO.readEnum(in, StageType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Autoboxed into completions, the last field. Anything after it in the stream
                    // is not read here.
                    completions = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The eight writes must match readFull's eight reads in order and type. Swapping coin and
        // iron here, for instance, would make a reader put the coin amount into iron.
        out.write(16);
        GruntIO.writeString(out, levelId);
        out.write(16);
        GruntIO.writeEnum(out, restriction);
        out.write(16);
        GruntIO.writeInt(out, coin);
        out.write(16);
        GruntIO.writeInt(out, iron);
        out.write(16);
        GruntIO.writeInt(out, diamond);
        out.write(16);
        // stars is unboxed here, so it must not be null when the message is written.
        GruntIO.writeInt(out, stars.intValue());
        out.write(16);
        GruntIO.writeEnum(out, stageType);
        out.write(16);
        // completions is unboxed as well, under the same non-null rule as stars.
        GruntIO.writeInt(out, completions.intValue());
    }
}
