/*
 * Carries no fields of its own and is tagged GoogleAchievementUpdated1. The stream constructor
 * calls read on the same stream right after the superclass constructor.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Reports a Google Play achievement as updated. */
public class GoogleAchievementUpdatedMessage extends GruntMessage {
    public GoogleAchievementUpdatedMessage() {
        // Builds an empty message to send. It declares no fields for readFull or writeFull to
        // handle.
        super("GoogleAchievementUpdated1");
    }

    public GoogleAchievementUpdatedMessage(GruntInputStream in) throws IOException {
        super("GoogleAchievementUpdated1", in);
        read(in);
    }
}
