/*
 * A SuccessResponse1 message with no fields of its own; building it from a stream leaves all
 * parsing to GruntMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer that a request succeeded. */
public class SuccessResponseMessage extends GruntMessage {
    public SuccessResponseMessage() {
        super("SuccessResponse1");
    }

    public SuccessResponseMessage(GruntInputStream in) throws IOException {
        super("SuccessResponse1", in);
        read(in);
    }
}
