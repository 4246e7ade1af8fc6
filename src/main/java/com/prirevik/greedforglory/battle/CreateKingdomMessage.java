/*
 * Names the CreateKingdom1 message and declares no fields of its own, so the two constructors
 * differ only in whether a stream is read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Creates a kingdom. */
public class CreateKingdomMessage extends GruntMessage {
    public CreateKingdomMessage() {
        super("CreateKingdom1");
    }

    public CreateKingdomMessage(GruntInputStream in) throws IOException {
        super("CreateKingdom1", in);
        read(in);
    }
}
