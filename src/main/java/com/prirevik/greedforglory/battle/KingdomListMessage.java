/*
 * Abstract base for messages whose whole content is a list of kingdom rows. Subclasses supply the
 * message name through the protected constructors and inherit both the read and the write of the
 * list. The list is one marked field: a start mark, a size, each row's own fields in turn, then an
 * end mark.
 */
package com.prirevik.greedforglory.battle;

import java.util.List;
import java.util.ArrayList;
import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A list of kingdoms, one row each: the answer to a search or to a list of kingdoms. */
public abstract class KingdomListMessage extends GruntMessage {
    public List<KingdomRowMessage> kingdoms = new ArrayList<>();

    protected KingdomListMessage(String name) {
        super(name);
    }

    /**
     * Calls read after super, as the concrete messages' stream constructors do, so a subclass gets
     * parsing without writing its own.
     */
    protected KingdomListMessage(String name, GruntInputStream in) throws IOException {
        super(name, in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int kingdomsSize = GruntIO.readSize(in);
                    // The list is rebuilt on every read, so old rows never survive. A size of 0
                    // leaves an empty list and no row bodies are read.
                    kingdoms = new ArrayList<>(kingdomsSize);
                    for (int i = 0; i < kingdomsSize; i++) {
                        // Each row comes from KingdomRowMessage's readFull, so this list's layout
                        // depends on that class's field order.
                        KingdomRowMessage item = new KingdomRowMessage();
                        item.readFull(in);
                        kingdoms.add(item);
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
        // For example, three rows produce byte 16, the start mark, the count 3, three row bodies
        // and the end mark, which is what readFull expects.
        GruntIO.writeInt(out, kingdoms.size());
        for (KingdomRowMessage item : kingdoms) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
