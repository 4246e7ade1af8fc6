/*
 * Message named GameSync1 that carries a list of ActionLogEntry actions. The whole list is written
 * as one bracketed block: a start mark, the count, then each entry's fields, and an end mark.
 * readFull reads the same shape back into a fresh list, reading each entry with its own readFull.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The actions the client sends in one GameSync1; the server answers with ActionResults. */
public class ActionBatch extends GruntMessage {
    public List<ActionLogEntry> actions = new ArrayList<>();

    public ActionBatch() {
        super("GameSync1");
    }

    public ActionBatch(GruntInputStream in) throws IOException {
        super("GameSync1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If the stream is empty the list stays the empty one made at construction.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Must pair with writeStart and writeEnd in writeFull around the whole list.
                    in.readStart();
                    int size = GruntIO.readSize(in);
                    // A fresh list replaces the old one, so reading twice does not add to earlier
                    // entries.
                    actions = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        ActionLogEntry item = new ActionLogEntry();
                        item.readFull(in);
                        actions.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // The count is written as an int and read back with readSize; entries follow in list
        // order.
        GruntIO.writeInt(out, actions.size());
        for (ActionLogEntry item : actions) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
