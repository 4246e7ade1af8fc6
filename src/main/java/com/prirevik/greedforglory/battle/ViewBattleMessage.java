/*
 * Asks for a battle's replay by id; the id is the only field, written as the value 16 and a long,
 * and read back only if the stream still has bytes and readField answers READ.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks for the replay of a battle. */
public class ViewBattleMessage extends GruntMessage {
    public long battleId;

    public ViewBattleMessage() {
        super("ViewBattle1");
    }

    public ViewBattleMessage(GruntInputStream in) throws IOException {
        super("ViewBattle1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // With nothing available, battleId stays 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    battleId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Must stay in step with readFull: the 16, then one long.
        out.write(16);
        GruntIO.writeLong(out, battleId);
    }
}
