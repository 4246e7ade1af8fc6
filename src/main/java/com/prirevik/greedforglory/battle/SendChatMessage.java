/*
 * A SendChat1 message with no fields of its own; its wire content is whatever GruntMessage
 * handles.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Sends a chat message. */
public class SendChatMessage extends GruntMessage {
    public SendChatMessage() {
        super("SendChat1");
    }

    public SendChatMessage(GruntInputStream in) throws IOException {
        super("SendChat1", in);
        read(in);
    }
}
