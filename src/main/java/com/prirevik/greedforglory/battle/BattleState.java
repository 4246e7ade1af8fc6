/*
 * Stores a player's per-entity times plus a start, end and last-update time, and moves them over
 * the stream as four fields marked by 16, in that order. The map travels in a bracketed block: a
 * count, then that many enum-and-long pairs. Any field the stream no longer holds keeps its
 * default, so a short stream yields an empty map and zero times.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/** A player's timed states (entity times and the current battle window). */
public class BattleState extends GruntMessage {
    /**
     * An EnumMap keeps its keys in EntityId declaration order. So writeFull emits the entries in
     * that order, whatever order they were put in.
     */
    public Map<EntityId, Long> entityTimes = new EnumMap<>(EntityId.class);

    public long startTime;

    public long endTime;

    public long lastUpdateTime;

    public BattleState() {
        super("UserExtra1");
    }

    public BattleState(GruntInputStream in) throws IOException {
        super("UserExtra1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The count covers every pair written, including ones this client drops, so
                    // the loop must still read each key and value to stay aligned. For example,
                    // three pairs with one unknown key leave two entries but consume all three
                    // pairs.
                    int entityTimesSize = GruntIO.readSize(in);
                    // A new map replaces the old one, so entries held before the read never
                    // survive it.
                    entityTimes = new EnumMap<>(EntityId.class);
                    for (int i = 0; i < entityTimesSize; i++) {
                        EntityId key = GruntIO.readEnum(in, EntityId.class);
                        Long value = GruntIO.readLong(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            entityTimes.put(key, value);
                        }
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    startTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    endTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastUpdateTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // The written count is the map's current size, which matches the number of pairs the loop
        // then writes.
        GruntIO.writeInt(out, entityTimes.size());
        for (Map.Entry<EntityId, Long> entry : entityTimes.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeLong(out, entry.getValue().longValue());
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeLong(out, startTime);
        out.write(16);
        GruntIO.writeLong(out, endTime);
        out.write(16);
        GruntIO.writeLong(out, lastUpdateTime);
    }
}
