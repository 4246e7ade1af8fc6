/*
 * Encodes the FindMatchResponse1 message: a nested WorldDataMessage and BattleActionMessage, then
 * combat time, difficulty, player level, glory for a win and for a loss, start date, combat id,
 * seed, stage id and progress. writeFull emits all twelve fields in that order, each behind a 16
 * marker, nesting the two messages in start/end frames; readFull reads them back in the same order
 * and stops early when bytes run out or readField returns RETURN.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

/** The village to attack and the terms of the battle. */
public class FindMatchResponseMessage extends GruntMessage {
    public WorldDataMessage worldData = new WorldDataMessage();

    /** The defender. */
    public BattleActionMessage action = new BattleActionMessage();

    /**
     * The boxed fields must stay non-null, since writeFull unboxes each with longValue, intValue
     * or floatValue; they start at zero.
     */
    public Long combatTime = 0L;

    public Integer difficultyLevel = 0;

    public Integer playerLevel = 0;

    public Integer gloryWin = 0;

    public Integer gloryLoss = 0;

    public Date startDate = new Date(0);

    public String combatId = "";

    /**
     * Primitive, so it defaults to 0 and needs no null care, unlike the boxed fields around it.
     */
    public long combatSeed;

    public long stageId;

    public Float progress = 0f;

    public FindMatchResponseMessage() {
        super("FindMatchResponse1");
    }

    public FindMatchResponseMessage(GruntInputStream in) throws IOException {
        super("FindMatchResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // A body that stops after the action leaves combatTime through progress at their current
        // values, which are the initializers on a fresh message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The world data is replaced by a new instance before reading, so nothing from
                    // an earlier value survives a decode.
                    worldData = new WorldDataMessage();
                    worldData.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    action = new BattleActionMessage();
                    action.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    combatTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Difficulty, player level and the two glory amounts are all ints, read with
                    // readInt in the order they are written.
                    difficultyLevel = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    playerLevel = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    gloryWin = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    gloryLoss = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // startDate keeps new Date(0), the epoch, if the stream ends before it.
                    startDate = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    combatId = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    combatSeed = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    stageId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // progress is last, so it is the first field lost when a stream is cut short.
                    progress = GruntIO.readFloat(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Each nested message sits between writeStart and writeEnd so the reader can pair it with
        // readStart and readEnd around its own readFull.
        out.write(16);
        out.writeStart();
        worldData.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        action.writeFull(out);
        out.writeEnd();
        // Changing the order of these writes needs the same change in readFull, since fields are
        // told apart only by position.
        out.write(16);
        GruntIO.writeLong(out, combatTime.longValue());
        out.write(16);
        GruntIO.writeInt(out, difficultyLevel.intValue());
        out.write(16);
        GruntIO.writeInt(out, playerLevel.intValue());
        out.write(16);
        GruntIO.writeInt(out, gloryWin.intValue());
        out.write(16);
        GruntIO.writeInt(out, gloryLoss.intValue());
        out.write(16);
        GruntIO.writeDate(out, startDate);
        out.write(16);
        GruntIO.writeString(out, combatId);
        out.write(16);
        GruntIO.writeLong(out, combatSeed);
        out.write(16);
        GruntIO.writeLong(out, stageId);
        out.write(16);
        GruntIO.writeFloat(out, progress.floatValue());
    }
}
