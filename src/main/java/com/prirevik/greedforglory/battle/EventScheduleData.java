/*
 * Encodes the TimedEvents1 message as three parallel lists: event ids, start dates and end dates,
 * matched by index. Each list travels in a start/end frame as a count followed by that many items,
 * ids as enums and the others as dates. readFull replaces each list with a new one presized to its
 * count, so decoding never appends to old contents.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The windows of timed events: ids[i] runs from starts[i] to ends[i], in game time. */
public class EventScheduleData extends GruntMessage {
    /**
     * The three lists are encoded with separate counts, so callers keep them the same length to
     * keep the index pairing.
     */
    public List<EntityId> ids = new ArrayList<>();

    public List<Date> starts = new ArrayList<>();

    public List<Date> ends = new ArrayList<>();

    public EventScheduleData() {
        super("TimedEvents1");
    }

    public EventScheduleData(GruntInputStream in) throws IOException {
        super("TimedEvents1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int idsSize = GruntIO.readSize(in);
                    // The count presizes the list; with a count of 3, three enums are read before
                    // readEnd closes the frame.
                    ids = new ArrayList<>(idsSize);
                    for (int i = 0; i < idsSize; i++) {
                        ids.add(GruntIO.readEnum(in, EntityId.class));
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        // If readField returned RETURN for the ids, this block is never reached and starts and
        // ends keep their earlier lists.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int startsSize = GruntIO.readSize(in);
                    starts = new ArrayList<>(startsSize);
                    for (int i = 0; i < startsSize; i++) {
                        starts.add(GruntIO.readDate(in));
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int endsSize = GruntIO.readSize(in);
                    ends = new ArrayList<>(endsSize);
                    for (int i = 0; i < endsSize; i++) {
                        ends.add(GruntIO.readDate(in));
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
        // One event writes marker 16, a start frame, count 1, one enum and an end frame, then the
        // same shape for its start date and its end date.
        GruntIO.writeInt(out, ids.size());
        for (EntityId item : ids) {
            GruntIO.writeEnum(out, item);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, starts.size());
        for (Date item : starts) {
            GruntIO.writeDate(out, item);
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, ends.size());
        for (Date item : ends) {
            GruntIO.writeDate(out, item);
        }
        out.writeEnd();
    }
}
