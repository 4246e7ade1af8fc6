/*
 * Message named AchievementReward1 that declares no fields of its own; the stream constructor
 * reads it straight away.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The reward of an achievement. */
public class AchievementRewardMessage extends GruntMessage {
    public AchievementRewardMessage() {
        super("AchievementReward1");
    }

    public AchievementRewardMessage(GruntInputStream in) throws IOException {
        super("AchievementReward1", in);
        read(in);
    }
}
