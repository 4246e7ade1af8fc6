/*
 * Sends a level id, a diamonds flag and a star count as three fields marked by 16, in that order.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/**
 * Asks to complete a campaign level, optionally paying with diamonds, or tells the stars a played
 * battle of it won.
 */
public class CompleteCampaignQuestMessage extends GruntMessage {
    public String levelId = "";

    /**
     * Defaults to false, so a message that never sets it sends false.
     */
    public boolean useDiamonds;

    /** The stars a played battle of the level won (0 for a skip). */
    public int stars;

    public CompleteCampaignQuestMessage() {
        super("CompleteCampaignQuest1");
    }

    public CompleteCampaignQuestMessage(GruntInputStream in) throws IOException {
        super("CompleteCampaignQuest1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    levelId = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    useDiamonds = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        // A stream that stops before this field leaves stars at 0, the same value sent for a skip.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    stars = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // levelId defaults to empty, so an unset message writes an empty level id. readFull
        // replaces it only when the first field is present.
        out.write(16);
        GruntIO.writeString(out, levelId);
        out.write(16);
        GruntIO.writeBoolean(out, useDiamonds);
        out.write(16);
        GruntIO.writeInt(out, stars);
    }
}
