/*
 * Carries a time and a text under the name RequestTroops1. writeFull emits a 16 marker before each
 * of the two values, time first, and readFull reads them back in that order. Both fields have
 * non-null defaults, so a partly filled message can still be written.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** Asks the kingdom for troops. */
public class RequestTroopsMessage extends GruntMessage {
    /** When the troops were asked for, in game time. */
    public Date time = new Date(0);

    /**
     * Free text sent with the request; empty until read or set.
     */
    public String message = "";

    public RequestTroopsMessage() {
        super("RequestTroops1");
    }

    public RequestTroopsMessage(GruntInputStream in) throws IOException {
        super("RequestTroops1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // time is read only if bytes remain and readField answers READ; a RETURN ends the whole
        // read, so message also keeps its default.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    time = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        // A stream that ends after the time leaves message as the empty string.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    message = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Each value is preceded by the 16 marker that readField consumes on the reading side, and
        // swapping the two writes would feed a date to readString.
        out.write(16);
        GruntIO.writeDate(out, time);
        out.write(16);
        GruntIO.writeString(out, message);
    }
}
