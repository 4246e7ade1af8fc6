/*
 * Carries the outcome of one action as an int action id and a boolean under the name
 * "ActionResponse1". ActionResults reads and writes lists of these by calling readFull and
 * writeFull directly, with no name of their own inside the list.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Whether the server accepted one action of a GameSync1. */
public class ActionResponseMessage extends GruntMessage {
    public int actionId;

    public boolean success;

    public ActionResponseMessage() {
        super("ActionResponse1");
    }

    public ActionResponseMessage(GruntInputStream in) throws IOException {
        super("ActionResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // As in the other messages, an empty stream or RETURN leaves later fields at their
        // defaults: actionId 0 and success false.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    actionId = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    success = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Writes both fields in the order readFull reads them, each after the byte 16.
        out.write(16);
        GruntIO.writeInt(out, actionId);
        out.write(16);
        GruntIO.writeBoolean(out, success);
    }
}
