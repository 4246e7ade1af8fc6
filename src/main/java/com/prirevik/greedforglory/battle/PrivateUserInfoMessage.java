/*
 * Serializes the player's private account state as nine fields in a fixed order: a sale map, three
 * time values, a float bonus, a tier threshold, an event map, the referral code and the rated
 * flag. Each field is preceded by the marker 16. The two maps are written as a count followed by
 * key/value pairs inside a writeStart/writeEnd frame. readFull mirrors writeFull exactly and stops
 * at the first field the stream lacks, so later fields keep their initial values.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The player's account: sales, diamond bonuses, completed events, the player's own
 * referral code and whether the player has rated the game.
 */
public class PrivateUserInfoMessage extends GruntMessage {
    /** Sale name to the offer shown for it. */
    public Map<String, Integer> saleFlags = new HashMap<>();

    public long saleEndTime;

    public long bonusStartTime;

    public long bonusEndTime;

    public float bonusAmount;

    /**
     * Boxed but initialised to 0. writeFull unboxes it, so it must never be set to null.
     */
    public Integer bonusTierThreshold = 0;

    /** Each event the player completed, with the time. */
    public Map<EventType, Long> completedEvents = new EnumMap<>(EventType.class);

    /** The code friends enter to say this player referred them; the player's referral links carry it. */
    public String referralCode = "";

    /** True once the player has rated the game or chosen never to (RatedApp1). */
    public boolean ratedApp;

    public PrivateUserInfoMessage() {
        super("PrivateUserInfo1");
    }

    public PrivateUserInfoMessage(GruntInputStream in) throws IOException {
        super("PrivateUserInfo1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // A field is read only while data remains and readField answers READ. A RETURN stops the
        // whole method, not just this field.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int saleFlagsSize = GruntIO.readSize(in);
                    // The map is replaced, not merged: decoding a second message drops every sale
                    // from the first. A count of 0 leaves it empty.
                    saleFlags = new HashMap<>();
                    for (int i = 0; i < saleFlagsSize; i++) {
                        // Key and value alternate inside the frame, a string then an int, with no
                        // marker between pairs. A repeated key keeps only its last value.
                        String key = GruntIO.readString(in);
                        Integer value = GruntIO.readInt(in);
                        saleFlags.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    saleEndTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    bonusStartTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    bonusEndTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    bonusAmount = GruntIO.readFloat(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    bonusTierThreshold = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // For example, a count of 3 with one constant this client cannot map yields a
                    // map of 2 entries, so a later writeFull sends a count of 2, not 3.
                    int completedEventsSize = GruntIO.readSize(in);
                    // EnumMap holds one entry per constant, so a repeated event keeps the later
                    // time.
                    completedEvents = new EnumMap<>(EventType.class);
                    for (int i = 0; i < completedEventsSize; i++) {
                        EventType key = GruntIO.readEnum(in, EventType.class);
                        Long value = GruntIO.readLong(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            completedEvents.put(key, value);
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
                    referralCode = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    ratedApp = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // The count written is the map's current size, so it always matches the number of pairs
        // that follow. Pairs come out in HashMap iteration order, which readFull does not rely on.
        GruntIO.writeInt(out, saleFlags.size());
        for (Map.Entry<String, Integer> entry : saleFlags.entrySet()) {
            GruntIO.writeString(out, entry.getKey());
            // Values are unboxed, so a null sale value would throw here.
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeLong(out, saleEndTime);
        out.write(16);
        GruntIO.writeLong(out, bonusStartTime);
        out.write(16);
        GruntIO.writeLong(out, bonusEndTime);
        out.write(16);
        GruntIO.writeFloat(out, bonusAmount);
        out.write(16);
        GruntIO.writeInt(out, bonusTierThreshold.intValue());
        out.write(16);
        out.writeStart();
        // EnumMap iterates in constant declaration order, so events are always written sorted by
        // ordinal.
        GruntIO.writeInt(out, completedEvents.size());
        for (Map.Entry<EventType, Long> entry : completedEvents.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            // Event times are unboxed, so a null value would throw.
            GruntIO.writeLong(out, entry.getValue().longValue());
        }
        out.writeEnd();
        out.write(16);
        // referralCode starts empty, so a message that was never filled in still writes a string
        // here.
        GruntIO.writeString(out, referralCode);
        out.write(16);
        // ratedApp is the last field, so only a stream that carries every earlier field can set
        // it.
        GruntIO.writeBoolean(out, ratedApp);
    }
}
