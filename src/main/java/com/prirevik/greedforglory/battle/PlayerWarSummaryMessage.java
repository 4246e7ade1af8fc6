/*
 * Carries one player's line in a war's donation list: id, title, a nested AvatarAppearance and
 * three counters. writeFull emits the six fields in that order, each behind the marker 16, and
 * frames the avatar with writeStart and writeEnd. readFull consumes them in the same way and stops
 * at the first missing field.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** One player's row in a war's donation list. */
public class PlayerWarSummaryMessage extends GruntMessage {
    /**
     * All the boxed fields start at 0 or an empty string rather than null, because writeFull
     * unboxes or writes each of them directly.
     */
    public Long id = 0L;

    public String title = "";

    public AvatarAppearance icon = new AvatarAppearance();

    public Integer troopCount = 0;

    public Integer troopCapacity = 0;

    public Integer donateCount = 0;

    public PlayerWarSummaryMessage() {
        super("PlayerWarSummary1");
    }

    public PlayerWarSummaryMessage(GruntInputStream in) throws IOException {
        super("PlayerWarSummary1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Read order is the write order. A stream holding only id and title leaves the avatar at
        // its fresh default and all three counts at 0.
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
                    title = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A new AvatarAppearance replaces the current one before reading, so no
                    // earlier avatar data survives.
                    icon = new AvatarAppearance();
                    icon.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The three counters follow one another with the same marker and int type, so
                    // only their order tells them apart. troopCount, troopCapacity and donateCount
                    // must keep that order in both methods.
                    troopCount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    troopCapacity = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    donateCount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Every boxed field is unboxed here, so none may be null at write time.
        out.write(16);
        GruntIO.writeLong(out, id.longValue());
        out.write(16);
        GruntIO.writeString(out, title);
        out.write(16);
        out.writeStart();
        icon.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeInt(out, troopCount.intValue());
        out.write(16);
        GruntIO.writeInt(out, troopCapacity.intValue());
        out.write(16);
        GruntIO.writeInt(out, donateCount.intValue());
    }
}
