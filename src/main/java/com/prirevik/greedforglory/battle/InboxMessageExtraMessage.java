/*
 * Carries no fields of its own and uses the name InboxMessageExtra1. The stream constructor calls
 * read on its input after super.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Extra data of an inbox message. */
public class InboxMessageExtraMessage extends GruntMessage {
    public InboxMessageExtraMessage() {
        super("InboxMessageExtra1");
    }

    public InboxMessageExtraMessage(GruntInputStream in) throws IOException {
        super("InboxMessageExtra1", in);
        read(in);
    }
}
