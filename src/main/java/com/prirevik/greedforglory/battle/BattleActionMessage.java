/*
 * Holds a player's full state in nineteen fields that are read and written in one fixed order,
 * each after marker 16. Scalars go straight through GruntIO. The three maps and the achievements
 * list travel as a count followed by entries inside writeStart and writeEnd. The appearance is
 * nested inside its own writeStart and writeEnd bracket, with no count. Reading stops when the
 * stream runs out or readField returns RETURN, so a record cut short keeps defaults for every
 * later field, and a new field belongs at the end of both methods.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player record: resources, level, army and status. It has no wire name of its own and only
 * travels nested inside BootData1 and FindMatchResponse1, so MessageFactory never builds it.
 */
public class BattleActionMessage extends GruntMessage {
    /**
     * Read and written as a long, unlike the int counters that follow.
     */
    public long userId;

    public String name = "";

    /**
     * The fields from level through trophies are boxed Integers that writeFull unboxes with
     * intValue, so none of them may be null when the record is written.
     */
    public Integer level = 0;

    public Integer experience = 0;

    public Integer gold = 0;

    public Integer food = 0;

    public Integer diamonds = 0;

    public Integer trophies = 0;

    /**
     * Defaults to the epoch rather than null, so a new record always has a date to write.
     */
    public Date creationTime = new Date(0);

    /** Empty when the player has no clan. */
    public String clanName = "";

    /**
     * EnumMap keeps keys in UnitType ordinal order, which is also the order in which writeFull
     * sends them.
     */
    public Map<UnitType, Integer> unitCounts = new EnumMap<>(UnitType.class);

    /** Spell name to count. */
    public Map<String, Integer> spellCounts = new HashMap<>();

    public List<AchievementMessage> achievements = new ArrayList<>();

    public boolean tutorialComplete;

    /**
     * Travels as a raw long with no conversion, unlike creationTime, which goes through readDate
     * and writeDate; the same holds for lastAttackTime.
     */
    public long shieldEndTime;

    public long lastAttackTime;

    public boolean underAttack;

    /** Setting name to value. */
    public Map<String, String> settings = new HashMap<>();

    /** How the player's avatar looks, as the player last chose it (UserDisplay1). */
    public AvatarAppearance appearance = new AvatarAppearance();

    public BattleActionMessage() {
        super("BattleAction");
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each of the nineteen blocks below reads one field only while bytes remain. A RETURN from
        // readField ends the whole record and leaves the later fields as they were.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    userId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    name = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    level = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    experience = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    gold = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    food = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    diamonds = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    trophies = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    creationTime = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    clanName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The count covers every pair on the wire, including any dropped below. For
                    // example, 3 pairs with one unknown type give a map of 2, and a later
                    // writeFull sends a count of 2.
                    int unitCountsSize = GruntIO.readSize(in);
                    unitCounts = new EnumMap<>(UnitType.class);
                    for (int i = 0; i < unitCountsSize; i++) {
                        UnitType key = GruntIO.readEnum(in, UnitType.class);
                        // The value is read before the key is checked, so a dropped entry still
                        // consumes its bytes and the next key starts in the right place.
                        Integer value = GruntIO.readInt(in);
                        // A constant this client does not know is dropped.
                        if (key != null) {
                            unitCounts.put(key, value);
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
                    in.readStart();
                    int spellCountsSize = GruntIO.readSize(in);
                    // The map is replaced instead of cleared. When a spell name appears twice in
                    // the stream, only its last count is kept.
                    spellCounts = new HashMap<>();
                    for (int i = 0; i < spellCountsSize; i++) {
                        String key = GruntIO.readString(in);
                        Integer value = GruntIO.readInt(in);
                        spellCounts.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int achievementsSize = GruntIO.readSize(in);
                    // Each achievement reads itself straight from this stream with readFull, so
                    // its layout is part of this record's.
                    achievements = new ArrayList<>(achievementsSize);
                    for (int i = 0; i < achievementsSize; i++) {
                        AchievementMessage item = new AchievementMessage();
                        item.readFull(in);
                        achievements.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    tutorialComplete = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    shieldEndTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastAttackTime = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    underAttack = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    int settingsSize = GruntIO.readSize(in);
                    // Uses the same key-value pattern as spellCounts, with string values; a
                    // duplicate key keeps its last value.
                    settings = new HashMap<>();
                    for (int i = 0; i < settingsSize; i++) {
                        String key = GruntIO.readString(in);
                        String value = GruntIO.readString(in);
                        settings.put(key, value);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A fresh AvatarAppearance is made before reading, so any field the nested
                    // data leaves out takes its default instead of keeping the old appearance's
                    // value.
                    appearance = new AvatarAppearance();
                    appearance.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Written in exactly the order readFull expects; a new field must be added at the end of
        // both methods.
        out.write(16);
        GruntIO.writeLong(out, userId);
        out.write(16);
        GruntIO.writeString(out, name);
        out.write(16);
        GruntIO.writeInt(out, level.intValue());
        out.write(16);
        GruntIO.writeInt(out, experience.intValue());
        out.write(16);
        GruntIO.writeInt(out, gold.intValue());
        out.write(16);
        GruntIO.writeInt(out, food.intValue());
        out.write(16);
        GruntIO.writeInt(out, diamonds.intValue());
        out.write(16);
        GruntIO.writeInt(out, trophies.intValue());
        out.write(16);
        GruntIO.writeDate(out, creationTime);
        out.write(16);
        GruntIO.writeString(out, clanName);
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, unitCounts.size());
        // Keys go out in ordinal order. Entry values are unboxed, so a null count in the map would
        // fail here.
        for (Map.Entry<UnitType, Integer> entry : unitCounts.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, spellCounts.size());
        // HashMap iteration order is unspecified, so spells and settings may be written in a
        // different order from run to run; the reader rebuilds them as maps and does not depend on
        // that order.
        for (Map.Entry<String, Integer> entry : spellCounts.entrySet()) {
            GruntIO.writeString(out, entry.getKey());
            GruntIO.writeInt(out, entry.getValue().intValue());
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, achievements.size());
        for (AchievementMessage item : achievements) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeBoolean(out, tutorialComplete);
        out.write(16);
        GruntIO.writeLong(out, shieldEndTime);
        out.write(16);
        GruntIO.writeLong(out, lastAttackTime);
        out.write(16);
        GruntIO.writeBoolean(out, underAttack);
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, settings.size());
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            GruntIO.writeString(out, entry.getKey());
            GruntIO.writeString(out, entry.getValue());
        }
        out.writeEnd();
        out.write(16);
        // The appearance is framed by writeStart and writeEnd with no count, matching the
        // readStart and readEnd pair around appearance.readFull; appearance must not be null here.
        out.writeStart();
        appearance.writeFull(out);
        out.writeEnd();
    }
}
