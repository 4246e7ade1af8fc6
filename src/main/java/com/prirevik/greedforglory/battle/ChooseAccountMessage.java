/*
 * A named message with no fields of its own; reading and writing are left to GruntMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Chooses the account to sign in as. */
public class ChooseAccountMessage extends GruntMessage {
    public ChooseAccountMessage() {
        super("ChooseAccount1");
    }

    /**
     * Builds from a stream by passing the name to the superclass, then calling read.
     */
    public ChooseAccountMessage(GruntInputStream in) throws IOException {
        super("ChooseAccount1", in);
        read(in);
    }
}
