/*
 * Holds the player's tutorial step, kingdom members, last invite time and boost window as five
 * fields, always written in the same order with the value 16 before each. readFull mirrors
 * writeFull field by field and stops early when available() reports 0 or readField answers RETURN,
 * so the fields after that point keep their defaults. The member map is framed by writeStart and
 * writeEnd around its count and entries.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The player's state: the tutorial's step (the login's; CityBuilder.getTutorial keeps it after),
 * kingdom members, invite and boost times.
 */
public class UserDataMessage extends GruntMessage {
    /**
     * Defaults to END, so a stream that stops before this field yields a finished tutorial.
     */
    public TutorialStep tutorialStep = TutorialStep.END;

    /** Player id of each accepted kingdom member. */
    public Map<Long, Integer> kingdomMembers = new HashMap<>();

    /** Server time of the last kingdom invite sent. */
    public long lastInviteTime;

    public long boostStart;

    public long boostEnd;

    public UserDataMessage() {
        super("UserData1");
    }

    public UserDataMessage(GruntInputStream in) throws IOException {
        super("UserData1", in);
        // The field initializers have already run by this point, so the values read here are not
        // overwritten by the defaults.
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    tutorialStep = GruntIO.readEnum(in, TutorialStep.class);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int kingdomMembersSize = GruntIO.readSize(in);
                    // The new map is assigned before the loop, so an IOException partway through
                    // leaves a partly filled map in kingdomMembers; a key sent twice keeps its
                    // last value.
                    kingdomMembers = new HashMap<>();
                    for (int i = 0; i < kingdomMembersSize; i++) {
                        Long key = GruntIO.readLong(in);
                        Integer value = GruntIO.readInt(in);
                        kingdomMembers.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastInviteTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    boostStart = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    boostEnd = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeEnum(out, tutorialStep);
        out.write(16);
        // The count and then the key/value pairs go inside one start/end pair, matching readStart,
        // readSize and readEnd in readFull.
        out.writeStart();
        GruntIO.writeInt(out, kingdomMembers.size());
        // HashMap order is arbitrary, but readFull rebuilds a map, so entry order never matters; a
        // null key or value would throw NullPointerException on unboxing.
        for (Map.Entry<Long, Integer> entry : kingdomMembers.entrySet()) {
            GruntIO.writeLong(out, entry.getKey().longValue());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeLong(out, lastInviteTime);
        out.write(16);
        GruntIO.writeLong(out, boostStart);
        out.write(16);
        GruntIO.writeLong(out, boostEnd);
    }
}
