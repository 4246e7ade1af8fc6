/*
 * Carries one field, the tutorial step: writeFull puts the value 16 and then the step's enum, and
 * readFull takes the step back only while the stream has bytes left and readField answers READ.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Updates the player's tutorial state: the step the player is on now (END once done). */
public class UpdateTutorialStateMessage extends GruntMessage {
    /** The current step. */
    public TutorialStep step = TutorialStep.START;

    public UpdateTutorialStateMessage() {
        super("UpdateTutorialState1");
    }

    public UpdateTutorialStateMessage(GruntInputStream in) throws IOException {
        super("UpdateTutorialState1", in);
        // This runs after the field initializer, so the step it reads is not reset to START
        // afterwards.
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // An empty stream leaves step at its START default.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    step = GruntIO.readEnum(in, TutorialStep.class);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeEnum(out, step);
    }
}
