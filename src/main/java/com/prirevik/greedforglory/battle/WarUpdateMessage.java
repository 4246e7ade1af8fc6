/*
 * Reports a war's state as five fields, the id, both scores, the donatable troops and the
 * preparation end, always written in that order with 16 before each. readFull reads them back by
 * position and stops at the first field the stream lacks or for which readField answers RETURN;
 * later fields keep whatever the object held, which for a freshly built message is 0.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A change in a war's state. */
public class WarUpdateMessage extends GruntMessage {
    /** 0: no war, -1: preparing. */
    public long warId;
    public int warScore;
    public int opponentScore;
    /** The troops the player may still donate to the war. */
    public int troopsAvailable;
    /** When a war being prepared begins, in game time. */
    public long prepEndTime;

    public WarUpdateMessage() {
        super("WarUpdate1");
    }

    public WarUpdateMessage(GruntInputStream in) throws IOException {
        super("WarUpdate1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Example: a stream carrying warId -1, warScore 3 and opponentScore 5 and then nothing
        // runs the first three blocks, finds available() at 0 for the fourth, and leaves
        // troopsAvailable and prepEndTime at 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    warId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    warScore = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    opponentScore = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    troopsAvailable = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    prepEndTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // readFull assigns fields by position, so a field added here must take the same place in
        // readFull.
        out.write(16);
        GruntIO.writeLong(out, warId);
        out.write(16);
        GruntIO.writeInt(out, warScore);
        out.write(16);
        GruntIO.writeInt(out, opponentScore);
        out.write(16);
        GruntIO.writeInt(out, troopsAvailable);
        out.write(16);
        GruntIO.writeLong(out, prepEndTime);
    }
}
