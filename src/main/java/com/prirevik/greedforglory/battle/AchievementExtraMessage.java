/*
 * Message named AchievementExtra1 that declares no fields of its own; the stream constructor reads
 * it straight away.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Extra data of an achievement. */
public class AchievementExtraMessage extends GruntMessage {
    public AchievementExtraMessage() {
        super("AchievementExtra1");
    }

    public AchievementExtraMessage(GruntInputStream in) throws IOException {
        super("AchievementExtra1", in);
        read(in);
    }
}
