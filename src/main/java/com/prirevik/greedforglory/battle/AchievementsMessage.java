/*
 * Message named Achievements1 holding the player's list of AchievementMessage entries. The list is
 * written as one bracketed block: a start mark, the count, then each entry's fields through its
 * own writeFull. readFull mirrors this and builds a fresh list.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** All of a player's achievements. */
public class AchievementsMessage extends GruntMessage {
    public List<AchievementMessage> achievements = new ArrayList<>();

    public AchievementsMessage() {
        super("Achievements1");
    }

    public AchievementsMessage(GruntInputStream in) throws IOException {
        super("Achievements1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If the stream is empty the list stays the empty one made at construction.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Must pair with writeStart and writeEnd in writeFull around the whole list.
                    in.readStart();
                    int achievementsSize = GruntIO.readSize(in);
                    // A fresh list replaces the old one, so reading twice does not add to earlier
                    // entries.
                    achievements = new ArrayList<>(achievementsSize);
                    for (int i = 0; i < achievementsSize; i++) {
                        AchievementMessage item = new AchievementMessage();
                        // Uses readFull directly, so each entry carries no start or end mark of
                        // its own.
                        item.readFull(in);
                        achievements.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // The count is written as an int and read back with readSize.
        GruntIO.writeInt(out, achievements.size());
        for (AchievementMessage item : achievements) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
