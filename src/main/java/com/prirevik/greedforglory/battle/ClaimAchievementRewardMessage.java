/*
 * A message with no fields: only its name identifies the request, and GruntMessage handles its
 * reading and writing.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Claims the reward of an achievement. */
public class ClaimAchievementRewardMessage extends GruntMessage {
    public ClaimAchievementRewardMessage() {
        super("ClaimAchievementReward1");
    }

    /**
     * Passes the name and stream up first, then runs the inherited read.
     */
    public ClaimAchievementRewardMessage(GruntInputStream in) throws IOException {
        super("ClaimAchievementReward1", in);
        read(in);
    }
}
