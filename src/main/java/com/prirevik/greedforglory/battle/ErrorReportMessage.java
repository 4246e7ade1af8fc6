/*
 * Names the ErrorReport1 message and declares no fields; the stream constructor passes the same
 * name to the superclass, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A client error report. */
public class ErrorReportMessage extends GruntMessage {
    public ErrorReportMessage() {
        super("ErrorReport1");
    }

    public ErrorReportMessage(GruntInputStream in) throws IOException {
        super("ErrorReport1", in);
        read(in);
    }
}
