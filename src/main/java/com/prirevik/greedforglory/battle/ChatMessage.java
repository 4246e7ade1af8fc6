package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A kingdom chat entry; a troop request carries the housing space of the requester's castle. */
public class ChatMessage extends GruntMessage {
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
        out.write(16);
        GruntIO.writeInt(out, usedHousingSpace);
        out.write(16);
        GruntIO.writeInt(out, maxHousingSpace);
    }
}
