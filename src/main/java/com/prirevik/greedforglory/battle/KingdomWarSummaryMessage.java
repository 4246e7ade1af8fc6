/*
 * Summarizes one kingdom's side of a war: its id and a nested list of PlayerWarSummaryMessage
 * entries, as two marked fields. The list is written as a start mark, a count, each player's own
 * fields and an end mark, and readFull rebuilds it the same way. A short stream leaves the id and
 * list at their current values.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One kingdom's side of a war, with its players. */
public class KingdomWarSummaryMessage extends GruntMessage {
    /**
     * A boxed Long set to 0 so that writeFull's longValue() call has a value on a fresh message.
     * If it is set to null, writeFull throws a NullPointerException.
     */
    public Long kingdomId = 0L;

    public List<PlayerWarSummaryMessage> players = new ArrayList<>();

    public KingdomWarSummaryMessage() {
        super("KingdomWarSummary1");
    }

    public KingdomWarSummaryMessage(GruntInputStream in) throws IOException {
        super("KingdomWarSummary1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The long from readLong is autoboxed into kingdomId.
                    kingdomId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int playersSize = GruntIO.readSize(in);
                    // The list is replaced on each read, so a reused message keeps no old players.
                    // A size of 0 gives an empty list.
                    players = new ArrayList<>(playersSize);
                    for (int i = 0; i < playersSize; i++) {
                        // Players are filled with readFull on fresh instances, matching the
                        // item.writeFull calls in writeFull.
                        PlayerWarSummaryMessage item = new PlayerWarSummaryMessage();
                        item.readFull(in);
                        players.add(item);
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
        // The boxed id is unboxed here, which is why it must never be null.
        GruntIO.writeLong(out, kingdomId.longValue());
        out.write(16);
        out.writeStart();
        // For example, two players write the count 2 and then two player bodies, and readFull
        // reads exactly that many back.
        GruntIO.writeInt(out, players.size());
        for (PlayerWarSummaryMessage item : players) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
