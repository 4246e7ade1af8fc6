/*
 * A RemoveChat1 message that declares no fields, so its content is only what GruntMessage itself
 * reads and writes for it.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Removes a chat message. */
public class RemoveChatMessage extends GruntMessage {
    public RemoveChatMessage() {
        super("RemoveChat1");
    }

    public RemoveChatMessage(GruntInputStream in) throws IOException {
        super("RemoveChat1", in);
        read(in);
    }
}
