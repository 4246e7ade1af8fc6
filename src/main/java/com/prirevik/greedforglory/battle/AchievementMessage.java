/*
 * Message named Achievement1 that pairs an achievement type with the level reached. Both are enums
 * read and written through GruntIO, type first and then level, each after the same marker value.
 * Reading stops when the stream runs out or readField returns RETURN, leaving later fields at
 * their defaults.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** One achievement and the level the player reached in it. */
public class AchievementMessage extends GruntMessage {
    /**
     * Stays null unless it is set or read from the stream.
     */
    public AchievementType type;

    /**
     * Stays NONE when the stream ends before the level field.
     */
    public AchievementLevel level = AchievementLevel.NONE;

    public AchievementMessage() {
        super("Achievement1");
    }

    public AchievementMessage(GruntInputStream in) throws IOException {
        super("Achievement1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    type = GruntIO.readEnum(in, AchievementType.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    level = GruntIO.readEnum(in, AchievementLevel.class);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Order type then level must match readFull.
        out.write(16);
        GruntIO.writeEnum(out, type);
        out.write(16);
        GruntIO.writeEnum(out, level);
    }
}
