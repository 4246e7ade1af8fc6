/*
 * Encodes the Event1 message: four strings, image path, heading, body and button text, written in
 * that order each behind a 16 marker and read back in the same order. EventsMessage nests a list
 * of these, calling readFull and writeFull directly rather than the stream constructor.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** An event announcement shown in a prompt dialog. */
public class EventMessage extends GruntMessage {
    public String imagePath = "";

    public String heading = "";

    public String body = "";

    public String buttonText = "";

    public EventMessage() {
        super("Event1");
    }

    public EventMessage(GruntInputStream in) throws IOException {
        super("Event1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each field is read only while bytes remain; a RETURN from readField stops decoding, so a
        // body that ends after the heading leaves body and buttonText unchanged.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    imagePath = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    heading = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    body = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    buttonText = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Reordering these writes without the matching reads would put each string into the wrong
        // field, since nothing but position tells them apart.
        out.write(16);
        GruntIO.writeString(out, imagePath);
        out.write(16);
        GruntIO.writeString(out, heading);
        out.write(16);
        GruntIO.writeString(out, body);
        out.write(16);
        GruntIO.writeString(out, buttonText);
    }
}
