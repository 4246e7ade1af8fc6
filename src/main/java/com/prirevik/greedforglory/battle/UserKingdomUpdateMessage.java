/*
 * Reports the player's kingdom as three fields, id, name and rank, written in that order with the
 * value 16 before each; readFull reads them back in the same order and stops at the first one the
 * stream lacks.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.greedforglory.kw.battle.messages.KingdomRank;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A change of the player's kingdom. */
public class UserKingdomUpdateMessage extends GruntMessage {
    /** 0: no kingdom. */
    public long kingdomId;
    public String kingdomName = "";
    public KingdomRank rank = KingdomRank.NONE;

    public UserKingdomUpdateMessage() {
        super("UserKingdomUpdate1");
    }

    public UserKingdomUpdateMessage(GruntInputStream in) throws IOException {
        super("UserKingdomUpdate1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Example: a stream holding only kingdomId 42 sets kingdomId, then available() reports 0,
        // so the name and rank keep their initial values.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    kingdomId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    kingdomName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    rank = GruntIO.readEnum(in, KingdomRank.class);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // A change to the order of these writes needs the same change in readFull, which assigns
        // fields purely by position.
        out.write(16);
        GruntIO.writeLong(out, kingdomId);
        out.write(16);
        GruntIO.writeString(out, kingdomName);
        out.write(16);
        GruntIO.writeEnum(out, rank);
    }
}
