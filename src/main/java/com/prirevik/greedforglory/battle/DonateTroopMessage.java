/*
 * Encodes the DonateTroop1 message: a conversation id, a nested BarracksSlot troop and a
 * timestamp, read and written in that fixed order, each behind a 16 marker. readFull stops at the
 * first field where the stream is empty or readField returns RETURN, leaving the later fields as
 * they were.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** Donates a troop to a kingdom member's request. */
public class DonateTroopMessage extends GruntMessage {
    public long conversationId;

    /**
     * Starts as a new slot so writeFull, which calls troop.writeFull directly, can encode it
     * before any troop is set.
     */
    public BarracksSlot troop = new BarracksSlot();

    /** When the troop was donated, in game time. */
    public Date time = new Date(0);

    public DonateTroopMessage() {
        super("DonateTroop1");
    }

    public DonateTroopMessage(GruntInputStream in) throws IOException {
        super("DonateTroop1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // On a fresh message, a body holding only the conversation id leaves troop as the initial
        // slot and time at new Date(0), the epoch.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    conversationId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The slot is framed by readStart and readEnd, matching writeStart and
                    // writeEnd in writeFull; a new slot is read so no earlier values carry over.
                    in.readStart();
                    troop = new BarracksSlot();
                    troop.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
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
        out.write(16);
        GruntIO.writeLong(out, conversationId);
        out.write(16);
        out.writeStart();
        troop.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeDate(out, time);
    }
}
