/*
 * Carries one long, the battle id, as a single field marked by 16. The stream constructor hands
 * the name to GruntMessage and then calls the inherited read on the same stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks the server for one battle. */
public class BattleInfoRequestMessage extends GruntMessage {
    public long battleId;

    public BattleInfoRequestMessage() {
        super("BattleInfoRequest1");
    }

    /**
     * The name and stream go to the superclass first, and only then does read(in) run. So the
     * fields are set only after GruntMessage's constructor finishes.
     */
    public BattleInfoRequestMessage(GruntInputStream in) throws IOException {
        super("BattleInfoRequest1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // With nothing left to read, battleId stays 0.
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
        out.write(16);
        GruntIO.writeLong(out, battleId);
    }
}
