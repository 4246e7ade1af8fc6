/*
 * Encodes one kingdom member row: user id, name, level, trophy count and KingdomRank. writeFull
 * sends these five fields in that order, each after the marker 16, and readFull reads them back
 * the same way, stopping at the first absent field. ListKingdomMembersResponseMessage nests one of
 * these inside a start/end frame.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A player's row in a kingdom's member list. */
public class PlayerRowMessage extends GruntMessage {
    /**
     * Boxed, but it starts at 0 rather than null. writeFull unboxes it and would throw a
     * NullPointerException if it were set to null.
     */
    public Long userId = 0L;
    /**
     * Starts as an empty string, which is what a row that was never read writes out.
     */
    public String name = "";
    public int level;
    public int trophies;
    /** The member's standing in the kingdom; NONE for a player asking to join. */
    public KingdomRank rank = KingdomRank.NONE;

    public PlayerRowMessage() {
        super("PlayerRow1");
    }

    public PlayerRowMessage(GruntInputStream in) throws IOException {
        super("PlayerRow1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Fields are read in wire order. If the stream ends after name, for example, level and
        // trophies stay 0 and rank stays NONE.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    userId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    name = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    level = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    trophies = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // rank is the last field, so only a stream that carries all five fields
                    // replaces the NONE default.
                    rank = GruntIO.readEnum(in, KingdomRank.class);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        // userId is unboxed here, so it must be non-null when writing.
        GruntIO.writeLong(out, userId.longValue());
        out.write(16);
        GruntIO.writeString(out, name);
        out.write(16);
        GruntIO.writeInt(out, level);
        out.write(16);
        GruntIO.writeInt(out, trophies);
        out.write(16);
        GruntIO.writeEnum(out, rank);
    }
}
