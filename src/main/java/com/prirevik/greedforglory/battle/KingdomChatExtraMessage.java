/*
 * Declares no fields and is named KingdomChatExtra1. The stream constructor calls read on the same
 * stream after super.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Extra data of a kingdom chat entry. */
public class KingdomChatExtraMessage extends GruntMessage {
    public KingdomChatExtraMessage() {
        super("KingdomChatExtra1");
    }

    public KingdomChatExtraMessage(GruntInputStream in) throws IOException {
        super("KingdomChatExtra1", in);
        read(in);
    }
}
