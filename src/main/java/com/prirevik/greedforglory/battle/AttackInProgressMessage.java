/*
 * Carries one long, the attack's end time, under the name "AttackInProgress1". readFull reads it
 * when a tagged field is present, and writeFull always writes it after the byte 16.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Tells the player that an attack on the village is in progress. */
public class AttackInProgressMessage extends GruntMessage {
    /** When the attack ends, in game time. */
    public long endTime;

    public AttackInProgressMessage() {
        super("AttackInProgress1");
    }

    public AttackInProgressMessage(GruntInputStream in) throws IOException {
        super("AttackInProgress1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // With an empty stream or a RETURN from readField, endTime keeps its value, 0 for a new
        // message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    endTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The tag byte comes first, then the long, as readFull expects.
        out.write(16);
        GruntIO.writeLong(out, endTime);
    }
}
