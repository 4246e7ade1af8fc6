/*
 * Carries a list of ActionResponseMessage entries under the name "GameSyncResponse1". The list is
 * the one field: a count followed by each entry's two tagged values, all inside one nested block.
 * Each entry is read and written through its own readFull and writeFull, so a change to
 * ActionResponseMessage's layout changes this message's layout too.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The server's answer to a GameSync1: one result per action. */
public class ActionResults extends GruntMessage {
    /**
     * A read replaces this list, so results read earlier are dropped; with no field on the stream
     * it stays as it was.
     */
    public List<ActionResponseMessage> results = new ArrayList<>();

    public ActionResults() {
        super("GameSyncResponse1");
    }

    public ActionResults(GruntInputStream in) throws IOException {
        super("GameSyncResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The count from readSize sets how many entries are read; a count of 0 leaves
                    // an empty list and readEnd closes the block at once.
                    int size = GruntIO.readSize(in);
                    results = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        ActionResponseMessage item = new ActionResponseMessage();
                        item.readFull(in);
                        results.add(item);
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
        // The size is written with writeInt and read back with readSize, and the entries follow in
        // list order, which the read keeps.
        GruntIO.writeInt(out, results.size());
        for (ActionResponseMessage item : results) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
