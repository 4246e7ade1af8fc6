/*
 * A SendReplayChat1 message that declares no fields, so it sends and receives only what
 * GruntMessage covers.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Shares a battle replay in the chat. */
public class SendReplayChatMessage extends GruntMessage {
    public SendReplayChatMessage() {
        super("SendReplayChat1");
    }

    public SendReplayChatMessage(GruntInputStream in) throws IOException {
        super("SendReplayChat1", in);
        read(in);
    }
}
