/*
 * Carries one chat entry as six fields marked by 16, in a fixed order: id, sender id, sender name,
 * text, then used and maximum housing space. readFull stops at the first field that is missing or
 * returns. So a stream holding only the first four fields leaves both housing counts at 0, and
 * strings never reached stay empty.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A kingdom chat entry; a troop request carries the housing space of the requester's castle. */
public class ChatMessage extends GruntMessage {
    /** The conversation: the entry's id, which a donation names. */
    public long id;

    public long senderId;

    public String senderName = "";

    public String message = "";

    /**
     * Both housing counts are copied as read; this class keeps no rule between used and maximum.
     */
    public int usedHousingSpace;

    public int maxHousingSpace;

    public ChatMessage() {
        super("Chat1");
    }

    public ChatMessage(GruntInputStream in) throws IOException {
        super("Chat1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Fields are taken strictly in the order writeFull emits them. Reordering either method
        // breaks every peer that reads the other's layout.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    id = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    senderId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    senderName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    message = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    usedHousingSpace = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    maxHousingSpace = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The strings default to empty rather than null, so a message written before any read
        // still has a value for each string field.
        out.write(16);
        GruntIO.writeLong(out, id);
        out.write(16);
        GruntIO.writeLong(out, senderId);
        out.write(16);
        GruntIO.writeString(out, senderName);
        out.write(16);
        GruntIO.writeString(out, message);
        out.write(16);
        GruntIO.writeInt(out, usedHousingSpace);
        out.write(16);
        GruntIO.writeInt(out, maxHousingSpace);
    }
}
