/*
 * Message named ABTestGroups1 that declares no fields of its own; the stream constructor reads it
 * straight away.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The A/B test groups the player belongs to. */
public class ABTestGroupsMessage extends GruntMessage {
    public ABTestGroupsMessage() {
        super("ABTestGroups1");
    }

    /**
     * Reads at construction, so the stream must be positioned at this message.
     */
    public ABTestGroupsMessage(GruntInputStream in) throws IOException {
        super("ABTestGroups1", in);
        read(in);
    }
}
