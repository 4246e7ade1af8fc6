/*
 * A SocialHistory1 message with no fields defined here, so any data it holds comes through
 * GruntMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The player's social history. */
public class SocialHistoryMessage extends GruntMessage {
    public SocialHistoryMessage() {
        super("SocialHistory1");
    }

    public SocialHistoryMessage(GruntInputStream in) throws IOException {
        super("SocialHistory1", in);
        read(in);
    }
}
