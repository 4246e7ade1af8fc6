/*
 * A ReferralTracking1 message with no fields of its own. The no-argument constructor makes one to
 * send, and the stream constructor hands received bytes to the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Reports how the player was referred to the game. */
public class ReferralTrackingMessage extends GruntMessage {
    public ReferralTrackingMessage() {
        super("ReferralTracking1");
    }

    public ReferralTrackingMessage(GruntInputStream in) throws IOException {
        super("ReferralTracking1", in);
        read(in);
    }
}
