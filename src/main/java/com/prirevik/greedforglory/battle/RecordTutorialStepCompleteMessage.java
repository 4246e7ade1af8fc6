/*
 * Carries one TutorialStep under the name RecordTutorialStepComplete1. writeFull emits a 16 marker
 * byte and then the enum, and readFull expects that same marker and enum in that order, so the two
 * methods must change together.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Records that the player completed a tutorial step (or passed it, its work already done). */
public class RecordTutorialStepCompleteMessage extends GruntMessage {
    /** The step completed. */
    public TutorialStep step = TutorialStep.START;

    public RecordTutorialStepCompleteMessage() {
        super("RecordTutorialStepComplete1");
    }

    /**
     * Builds the message from received bytes: the superclass constructor takes the name and stream
     * first, then the inherited read fills the fields.
     */
    public RecordTutorialStepCompleteMessage(GruntInputStream in) throws IOException {
        super("RecordTutorialStepComplete1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // step is replaced only when bytes remain and readField answers READ; on an empty stream
        // or a RETURN, step stays START.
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
