/*
 * Sends a player id and a silence length in minutes as two fields marked by 16, id first.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Silences a player's chat for some minutes (-1 for good, 0 lifts the silence). */
public class ChatSilenceMessage extends GruntMessage {
    public long playerId;

    /**
     * Copied as read with no range check, so negative values such as -1 pass through unchanged.
     */
    public int durationMinutes;

    public ChatSilenceMessage() {
        super("ChatSilence1");
    }

    /**
     * The name and stream go to the superclass before read runs.
     */
    public ChatSilenceMessage(GruntInputStream in) throws IOException {
        super("ChatSilence1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    playerId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        // If the stream ends after the player id, durationMinutes stays 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    durationMinutes = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeLong(out, playerId);
        out.write(16);
        GruntIO.writeInt(out, durationMinutes);
    }
}
