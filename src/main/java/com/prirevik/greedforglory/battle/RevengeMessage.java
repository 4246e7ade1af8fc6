/*
 * Names a battle and a target as two longs under Revenge1. writeFull writes battleId then
 * targetId, each behind a 16 marker, and readFull reads them in that order. Fields the stream
 * never reaches stay 0.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks to attack back the attacker of a battle. */
public class RevengeMessage extends GruntMessage {
    /**
     * The battle the revenge refers to; 0 until read or set.
     */
    public long battleId;

    /** The attacker to take revenge on. */
    public long targetId;

    public RevengeMessage() {
        super("Revenge1");
    }

    public RevengeMessage(GruntInputStream in) throws IOException {
        super("Revenge1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // battleId is set only when bytes remain and readField answers READ; a RETURN stops
        // reading, so targetId also stays 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    battleId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        // A stream holding only the battle id leaves targetId unchanged.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    targetId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Both ids are written unconditionally, so a received message always carries two values
        // behind their markers.
        out.write(16);
        GruntIO.writeLong(out, battleId);
        out.write(16);
        GruntIO.writeLong(out, targetId);
    }
}
