/*
 * Builds the chest-opening request from three boolean flags, a nested snapshot of the player's
 * village and the chest id. writeFull sends the five fields in that order, each after the marker
 * 16, with the village framed by writeStart and writeEnd. readFull mirrors writeFull step by step.
 * A stream that stops early leaves the remaining flags false, the village at its fresh default and
 * chestId 0.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks to open a treasure chest; the server answers with a TreasureRewards1. */
public class OpenChestRequest extends GruntMessage {
    public boolean smash;

    public boolean diamond;

    public boolean kingdom;

    /** The player's village as it stands when the request is made. */
    public WorldDataMessage worldState = new WorldDataMessage();

    /** The chest opened, or 0 for a diamond or kingdom open. */
    public long chestId;

    public OpenChestRequest() {
        super("OpenTreasureChest1");
    }

    public OpenChestRequest(GruntInputStream in) throws IOException {
        super("OpenTreasureChest1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The flags are read in the order smash, diamond, kingdom. All three share the marker 16
        // and boolean encoding, so reordering them here without the same change in writeFull would
        // silently exchange their values.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    smash = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    diamond = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    kingdom = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A new WorldDataMessage replaces the current one before reading, so none of
                    // the previous snapshot carries into the decoded request.
                    worldState = new WorldDataMessage();
                    worldState.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    chestId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // All five fields are always written, including the whole worldState, whatever the flags
        // say. worldState must not be null.
        out.write(16);
        GruntIO.writeBoolean(out, smash);
        out.write(16);
        GruntIO.writeBoolean(out, diamond);
        out.write(16);
        GruntIO.writeBoolean(out, kingdom);
        out.write(16);
        out.writeStart();
        worldState.writeFull(out);
        out.writeEnd();
        out.write(16);
        // chestId goes last, so a reader that stops after the village sees 0, the value given for
        // diamond and kingdom opens.
        GruntIO.writeLong(out, chestId);
    }
}
