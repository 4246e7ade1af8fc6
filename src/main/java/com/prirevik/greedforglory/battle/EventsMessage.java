/*
 * Encodes the Events1 message as one framed list of EventMessage items, each written and read
 * through its own writeFull and readFull inside the shared frame.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The current events and news: the items of the news feed. The client sends it empty to ask for
 * them; the server answers with it filled, and sends it after the login.
 */
public class EventsMessage extends GruntMessage {
    public List<EventMessage> events = new ArrayList<>();

    public EventsMessage() {
        super("Events1");
    }

    public EventsMessage(GruntInputStream in) throws IOException {
        super("Events1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Without bytes, or on RETURN, events keeps its current list.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int size = GruntIO.readSize(in);
                    events = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        // Each item is a new EventMessage filled by readFull from the shared
                        // frame; a count of 0 gives an empty list.
                        EventMessage item = new EventMessage();
                        item.readFull(in);
                        events.add(item);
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
        // The count comes first so the reader knows how many items precede writeEnd; an empty list
        // writes count 0 and no items.
        GruntIO.writeInt(out, events.size());
        for (EventMessage item : events) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
