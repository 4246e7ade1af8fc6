/*
 * Carries no fields; the name alone identifies the request, and reading and writing are inherited.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Claims the league throne. */
public class ClaimThroneMessage extends GruntMessage {
    public ClaimThroneMessage() {
        super("ClaimThrone1");
    }

    /**
     * The name and stream go to the superclass before read runs.
     */
    public ClaimThroneMessage(GruntInputStream in) throws IOException {
        super("ClaimThrone1", in);
        read(in);
    }
}
