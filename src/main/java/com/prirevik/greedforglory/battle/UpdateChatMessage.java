/*
 * Message named UpdateChat1 that declares no fields; the stream constructor names it, passes the
 * stream up, then calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Updates a chat message. */
public class UpdateChatMessage extends GruntMessage {
    public UpdateChatMessage() {
        super("UpdateChat1");
    }

    public UpdateChatMessage(GruntInputStream in) throws IOException {
        super("UpdateChat1", in);
        read(in);
    }
}
