/*
 * Message named UpdateFakeAchievement1 with no fields declared here; building it from a stream
 * passes the name and stream to GruntMessage and then runs the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Updates an achievement kept by the server alone. */
public class UpdateFakeAchievementMessage extends GruntMessage {
    public UpdateFakeAchievementMessage() {
        super("UpdateFakeAchievement1");
    }

    public UpdateFakeAchievementMessage(GruntInputStream in) throws IOException {
        super("UpdateFakeAchievement1", in);
        read(in);
    }
}
