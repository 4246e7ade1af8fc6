/*
 * Answers a village visit with two nested messages, the visited player and the visited village,
 * each written after 16 inside a writeStart/writeEnd pair. readFull reads them in that same order,
 * building a new instance for each before calling its readFull, and stops early if the stream is
 * exhausted or readField answers RETURN.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer to a VisitVillage1. */
public class VisitVillageResponseMessage extends GruntMessage {
    /** The visited player. */
    public BattleActionMessage player = new BattleActionMessage();
    /** The visited village. */
    public WorldDataMessage world = new WorldDataMessage();

    public VisitVillageResponseMessage() {
        super("VisitVillageResponse1");
    }

    public VisitVillageResponseMessage(GruntInputStream in) throws IOException {
        super("VisitVillageResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // Replacing the instance keeps any player fields missing from the stream at
                    // their defaults rather than at values from an earlier read.
                    player = new BattleActionMessage();
                    player.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    world = new WorldDataMessage();
                    world.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The player must be written before the world, the order readFull expects.
        out.write(16);
        out.writeStart();
        player.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        world.writeFull(out);
        out.writeEnd();
    }
}
