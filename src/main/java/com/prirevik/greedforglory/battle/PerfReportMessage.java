/*
 * Declares no fields and no serialization overrides. The stream constructor passes the name
 * PerfReport1 up and then calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A client performance report. */
public class PerfReportMessage extends GruntMessage {
    public PerfReportMessage() {
        super("PerfReport1");
    }

    public PerfReportMessage(GruntInputStream in) throws IOException {
        super("PerfReport1", in);
        read(in);
    }
}
