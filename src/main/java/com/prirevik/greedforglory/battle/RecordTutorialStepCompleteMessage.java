package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Records that the player completed a tutorial step. */
public class RecordTutorialStepCompleteMessage extends GruntMessage {
    public RecordTutorialStepCompleteMessage() {
        super("RecordTutorialStepComplete1");
    }

    public RecordTutorialStepCompleteMessage(GruntInputStream in) throws IOException {
        super("RecordTutorialStepComplete1", in);
        read(in);
    }
}
