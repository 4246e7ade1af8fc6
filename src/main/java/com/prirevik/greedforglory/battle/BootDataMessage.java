/*
 * Gathers what a client gets at login into one message: seven nested messages, two clock values
 * and the campaign's level statuses, always in that order. Each nested message is wrapped in
 * readStart/readEnd on the way in and writeStart/writeEnd on the way out, around its own readFull
 * or writeFull. readFull stops at the first field the stream lacks or returns on, leaving that
 * field and every later one at its defaults. A new field must go at the same position in both
 * methods.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The answer to the login: the player, the account, the home village and the clock. */
public class BootDataMessage extends GruntMessage {
    /**
     * Every nested field starts as an empty instance, so writeFull can write all of them on a
     * message that was never read. readFull swaps in new objects rather than refilling these.
     */
    public BattleActionMessage user = new BattleActionMessage();

    public BattleState userExtra = new BattleState();

    public UserDataMessage playerState = new UserDataMessage();

    public PrivateUserInfoMessage account = new PrivateUserInfoMessage();

    public AchievementsMessage achievements = new AchievementsMessage();

    public EventScheduleData timedEvents = new EventScheduleData();

    public WorldDataMessage world = new WorldDataMessage();

    /** With lastGameTime, the pair GameClock.initialize takes. */
    public long lastRealTime;

    public long lastGameTime;

    /** The campaign's level statuses, one list per map (by UnitKind ordinal), in stage order. */
    public List<List<LevelStatusMessage>> levelStatuses = new ArrayList<>();

    public BootDataMessage() {
        super("BootData1");
    }

    public BootDataMessage(GruntInputStream in) throws IOException {
        super("BootData1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each block below handles one field. READ fills it, RETURN ends the whole read, and any
        // other answer from readField leaves the field untouched and moves on to the next one.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    user = new BattleActionMessage();
                    user.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    userExtra = new BattleState();
                    userExtra.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    playerState = new UserDataMessage();
                    playerState.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    account = new PrivateUserInfoMessage();
                    account.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    achievements = new AchievementsMessage();
                    achievements.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    timedEvents = new EventScheduleData();
                    timedEvents.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    world = new WorldDataMessage();
                    world.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        // The two clock values are plain longs with no bracket, read in the same order writeFull
        // emits them.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastRealTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastGameTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The outer bracket holds the map count. Each map then has its own bracket
                    // with a level count and that many statuses back to back, with no bracket per
                    // status. For two maps with 3 and 0 levels, the stream runs: start, 2, start,
                    // 3, three statuses, end, start, 0, end, end.
                    int mapsSize = GruntIO.readSize(in);
                    // Presizing from the count only sets capacity. The loop still adds each list
                    // in stream order, so index i holds the i-th map written.
                    levelStatuses = new ArrayList<>(mapsSize);
                    for (int i = 0; i < mapsSize; i++) {
                        in.readStart();
                        int levelsSize = GruntIO.readSize(in);
                        List<LevelStatusMessage> levels = new ArrayList<>(levelsSize);
                        for (int j = 0; j < levelsSize; j++) {
                            LevelStatusMessage item = new LevelStatusMessage();
                            // Statuses are read with readFull directly, without readStart. This
                            // matches writeFull, which writes them with no bracket of their own.
                            item.readFull(in);
                            levels.add(item);
                        }
                        in.readEnd();
                        levelStatuses.add(levels);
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
        user.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        userExtra.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        playerState.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        account.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        achievements.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        timedEvents.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        world.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeLong(out, lastRealTime);
        out.write(16);
        GruntIO.writeLong(out, lastGameTime);
        out.write(16);
        out.writeStart();
        // A map with an empty level list still writes its own bracket and a 0 count, so the reader
        // keeps one list per map.
        GruntIO.writeInt(out, levelStatuses.size());
        for (List<LevelStatusMessage> levels : levelStatuses) {
            out.writeStart();
            GruntIO.writeInt(out, levels.size());
            for (LevelStatusMessage item : levels) {
                item.writeFull(out);
            }
            out.writeEnd();
        }
        out.writeEnd();
    }
}
