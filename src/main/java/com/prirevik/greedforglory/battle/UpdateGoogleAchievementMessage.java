/*
 * Message named UpdateGoogleAchievement1 that declares no fields; its stream constructor gives the
 * name and stream to GruntMessage, then calls the inherited read on the same stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Updates a Google Play achievement. */
public class UpdateGoogleAchievementMessage extends GruntMessage {
    public UpdateGoogleAchievementMessage() {
        super("UpdateGoogleAchievement1");
    }

    public UpdateGoogleAchievementMessage(GruntInputStream in) throws IOException {
        super("UpdateGoogleAchievement1", in);
        read(in);
    }
}
