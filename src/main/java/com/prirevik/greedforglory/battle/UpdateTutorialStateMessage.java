package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Updates the player's tutorial state. */
public class UpdateTutorialStateMessage extends GruntMessage {
    public UpdateTutorialStateMessage() {
        super("UpdateTutorialState1");
    }

    public UpdateTutorialStateMessage(GruntInputStream in) throws IOException {
        super("UpdateTutorialState1", in);
        read(in);
    }
}
