/*
 * Holds one battle row and moves it between three forms: the tagged layout of readFull and
 * writeFull under the name "Battle1", the untagged compact layout of readLegacy and writeLegacy,
 * which starts with the int 42, and the display fields that fillNotice and fillLog copy from the
 * wire columns. Both layouts carry the same columns in the same order, so a column added or moved
 * must change all four read and write methods together. Reading either layout never touches the
 * display fields, so a fill method has to run again after each read for them to match.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** One battle in a player's attack or defense log. */
public class AttackRecord extends GruntMessage {
    // The 34 wire columns, in the order every layout carries them.

    public Long attackerId = 0L;

    /**
     * Like every boxed column, this one is unboxed by writeFull and writeLegacy, so it must not be
     * null when the record is written; the defaults 0, false and "" make a fresh record writable.
     */
    public Long defenderId = 0L;

    public String attackerName = "";

    /**
     * stars, destruction, defenderStars and the troop counts are only carried through the layouts;
     * no method here reads them.
     */
    public Integer stars = 0;

    public Long battleStart = 0L;

    public Integer attackerPoints = 0;

    public Integer defenderPoints = 0;

    public Integer destruction = 0;

    public Integer defenderStars = 0;

    public Integer attackerTroops = 0;

    public Integer defenderTroops = 0;

    /**
     * fillNotice and fillLog copy this Date reference into attackTime and battleDate rather than
     * cloning it.
     */
    public Date timestamp = new Date(0);

    /**
     * Boxed like the other flags, so writing it calls booleanValue().
     */
    public Boolean victory = false;

    /** The troops the attacker sent. */
    public List<BarracksSlot> slots = new ArrayList<>();

    /**
     * fillLog reads this flag: a battle already revenged never gets canRevenge set.
     */
    public Boolean revenged = false;

    public String defenderName = "";

    /**
     * battleId, replayId and seed are only carried through both layouts; no method here derives
     * anything from them.
     */
    public Long battleId = 0L;

    /** The attacker's kingdom flag. */
    public BattleCounter attackerFlag = new BattleCounter();

    /**
     * fillNotice copies this into attackerClan and fillLog into attackerClanName.
     */
    public String attackerGuild = "";

    public Long replayId = 0L;

    /** The defender's kingdom flag. */
    public BattleCounter defenderCounter = new BattleCounter();

    /**
     * fillLog copies this into defenderClanName.
     */
    public String defenderGuild = "";

    /**
     * fillLog copies this column into attackerHonor.
     */
    public Integer defenderLevel = 0;

    /**
     * fillLog copies this column into defenderHonor.
     */
    public Integer attackerTrophies = 0;

    public Date lastUpdate = new Date(0);

    public Boolean revenge = false;

    public Boolean shielded = false;

    public Integer terrain = 0;

    public Long seed = 0L;

    /**
     * Written through AvatarAppearance's own readFull and writeFull in the tagged layout, but as
     * gender plus slot and item pairs in the compact one.
     */
    public AvatarAppearance attackerAppearance = new AvatarAppearance();

    public AvatarAppearance defenderAppearance = new AvatarAppearance();

    /**
     * fillNotice copies this into flagId and fillLog into attackerClanId.
     */
    public Long attackerUid = 0L;

    /**
     * fillLog copies this into defenderClanId.
     */
    public Long defenderUid = 0L;

    /**
     * The last column of both layouts; fillLog derives viewable and replayStatus from it.
     */
    public Boolean recorded = false;

    // Read by the battle log rows, the battle log window, the attack screen and the attack notice,
    // but carried by no layout: they keep these values unless client code sets them.

    public boolean viewable;

    public boolean online;

    public long shieldTime;

    public boolean active;

    public Date battleDate = new Date(0);

    public boolean isCampaign;

    public boolean canRevenge;

    public Date revengeAvailableDate = new Date(0);

    /**
     * fillLog sets this to 10 for a recorded battle and to 0 otherwise.
     */
    public int replayStatus;

    public boolean locked;

    /**
     * Boxed like the columns but set by no method here.
     */
    public Integer kind = 0;

    public int attackHonorDelta;

    public int defenseHonorDelta;

    public int attackerHonor;

    public int defenderHonor;

    public String attackerClanName = "";

    public String defenderClanName = "";

    public long attackerClanId;

    public long defenderClanId;

    public int gold;

    public int iron;

    public int diamonds;

    /**
     * goldLost, ironLost, gloryGained, flagId and attackTime stay at their defaults until
     * fillNotice runs.
     */
    public Integer goldLost = 0;

    public Integer ironLost = 0;

    public Integer gloryGained = 0;

    public Long flagId = 0L;

    public long avatarId;

    public Date attackTime = new Date(0);

    public String attackerClan = "";

    public boolean shared;

    public AttackRecord() {
        // The name of the tagged layout; the compact layout carries no name, only the leading 42.
        super("Battle1");
    }

    public AttackRecord(GruntInputStream in) throws IOException {
        super("Battle1", in);
        read(in);
    }

    /**
     * Sets the fields the attack notice reads from the wire columns that mean the same. The first
     * commit's BattleLog names the columns of battleStart, attackerPoints, defenderPoints and
     * attackerUid lootedGold, lootedFood (iron), trophyChange and attackerGuildId (the attacker's
     * kingdom, whose flag the notice shows). avatarId has no column and keeps its value.
     */
    public void fillNotice() {
        // The long is narrowed to int, keeping its low 32 bits: 1500 stays 1500, while 4294967396
        // becomes 100.
        goldLost = (int) battleStart.longValue();
        // Copies the Integer reference; battleStart, attackerPoints, defenderPoints and
        // attackerUid must be non-null, or the unboxing and later uses fail.
        ironLost = attackerPoints;
        gloryGained = defenderPoints;
        flagId = attackerUid;
        // After this line attackTime and timestamp are the same Date object, so mutating it
        // through one shows through the other until a read replaces timestamp.
        attackTime = timestamp;
        attackerClan = attackerGuild;
    }

    /**
     * Sets the fields the battle log window reads from the wire columns that mean the same, as
     * fillNotice does: the gold, iron and glory of the battle, its time, the kingdoms' names and
     * ids (BattleLog's attackerGuildId and defenderGuildId), the glory of both sides (BattleLog's
     * attackerTrophies and defenderTrophies); a recorded battle can be replayed, and an attack on
     * the player not yet revenged can be. The others have no column and keep their values.
     */
    public void fillLog(long playerId) {
        // fillNotice runs first because the lines below copy goldLost, ironLost and gloryGained,
        // which only it sets from the current columns.
        fillNotice();
        // Unboxes goldLost and ironLost into the int fields.
        gold = goldLost;
        iron = ironLost;
        attackHonorDelta = gloryGained;
        // The defender's change is the negation of the attacker's: gloryGained 12 gives
        // attackHonorDelta 12 and defenseHonorDelta -12.
        defenseHonorDelta = -gloryGained;
        // battleDate shares the same Date object with timestamp and attackTime.
        battleDate = timestamp;
        attackerClanName = attackerGuild;
        defenderClanName = defenderGuild;
        attackerClanId = attackerUid;
        defenderClanId = defenderUid;
        attackerHonor = defenderLevel;
        defenderHonor = attackerTrophies;
        viewable = recorded;
        // Only the recorded flag decides this: true gives viewable true and replayStatus 10, false
        // gives false and 0.
        replayStatus = recorded ? 10 : 0;
        // The boxed defenderId is unboxed and compared by value with playerId. With defenderId 7
        // and playerId 7 the result is true unless revenged is true, and any attack made by the
        // player gives false.
        canRevenge = defenderId == playerId && !revenged;
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The same guarded pattern as the other messages, over all the columns: an empty stream or
        // RETURN stops the read, and the columns after that point keep their current values.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    stars = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    battleStart = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerPoints = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderPoints = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    destruction = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderStars = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerTroops = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderTroops = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    timestamp = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    victory = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // The slot list is replaced by a new list of exactly readSize entries, each
                    // read by BarracksSlot.readFull inside the nested block.
                    int size = GruntIO.readSize(in);
                    slots = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        BarracksSlot item = new BarracksSlot();
                        item.readFull(in);
                        slots.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    revenged = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderName = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    battleId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // A counter is a nested block holding one tagged value.
                    in.readStart();
                    // The counter is replaced before its inner tag is checked, so if that tag is
                    // not READ the counter keeps a new BattleCounter's default value.
                    attackerFlag = new BattleCounter();
                    if (in.available() != 0)
                        switch (readField(16, in)) {
                            case READ:
                                attackerFlag.value = GruntIO.readString(in);
                                break;
                            case RETURN:
                                // RETURN here ends the whole readFull, not just the nested
                                // counter, so every later column keeps its value.
                                return;
                        }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerGuild = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    replayId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // Read the same way as attackerFlag, with a fresh counter and one tagged
                    // string inside its own block.
                    defenderCounter = new BattleCounter();
                    if (in.available() != 0)
                        switch (readField(16, in)) {
                            case READ:
                                defenderCounter.value = GruntIO.readString(in);
                                break;
                            case RETURN:
                                return;
                        }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderGuild = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderLevel = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerTrophies = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    lastUpdate = GruntIO.readDate(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    revenge = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    shielded = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    terrain = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    seed = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A fresh appearance fills itself from the nested block through its own
                    // readFull.
                    attackerAppearance = new AvatarAppearance();
                    attackerAppearance.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    defenderAppearance = new AvatarAppearance();
                    defenderAppearance.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    attackerUid = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    defenderUid = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // The last tagged column; readFull reads nothing after it.
                    recorded = GruntIO.readBoolean(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // Every column is written unconditionally, each after the byte 16, in the order readFull
        // reads them.
        out.write(16);
        GruntIO.writeLong(out, attackerId.longValue());
        out.write(16);
        GruntIO.writeLong(out, defenderId.longValue());
        out.write(16);
        GruntIO.writeString(out, attackerName);
        out.write(16);
        GruntIO.writeInt(out, stars.intValue());
        out.write(16);
        GruntIO.writeLong(out, battleStart.longValue());
        out.write(16);
        GruntIO.writeInt(out, attackerPoints.intValue());
        out.write(16);
        GruntIO.writeInt(out, defenderPoints.intValue());
        out.write(16);
        GruntIO.writeInt(out, destruction.intValue());
        out.write(16);
        GruntIO.writeInt(out, defenderStars.intValue());
        out.write(16);
        GruntIO.writeInt(out, attackerTroops.intValue());
        out.write(16);
        GruntIO.writeInt(out, defenderTroops.intValue());
        out.write(16);
        GruntIO.writeDate(out, timestamp);
        out.write(16);
        GruntIO.writeBoolean(out, victory.booleanValue());
        out.write(16);
        out.writeStart();
        GruntIO.writeInt(out, slots.size());
        for (BarracksSlot item : slots) {
            item.writeFull(out);
        }
        out.writeEnd();
        out.write(16);
        GruntIO.writeBoolean(out, revenged.booleanValue());
        out.write(16);
        GruntIO.writeString(out, defenderName);
        out.write(16);
        GruntIO.writeLong(out, battleId.longValue());
        out.write(16);
        // The counter's nested block repeats the 16 tag before its string, because the read checks
        // an inner tag with readField before reading the value.
        out.writeStart();
        out.write(16);
        GruntIO.writeString(out, attackerFlag.value);
        out.writeEnd();
        out.write(16);
        GruntIO.writeString(out, attackerGuild);
        out.write(16);
        GruntIO.writeLong(out, replayId.longValue());
        out.write(16);
        out.writeStart();
        out.write(16);
        GruntIO.writeString(out, defenderCounter.value);
        out.writeEnd();
        out.write(16);
        GruntIO.writeString(out, defenderGuild);
        out.write(16);
        GruntIO.writeInt(out, defenderLevel.intValue());
        out.write(16);
        GruntIO.writeInt(out, attackerTrophies.intValue());
        out.write(16);
        GruntIO.writeDate(out, lastUpdate);
        out.write(16);
        GruntIO.writeBoolean(out, revenge.booleanValue());
        out.write(16);
        GruntIO.writeBoolean(out, shielded.booleanValue());
        out.write(16);
        GruntIO.writeInt(out, terrain.intValue());
        out.write(16);
        GruntIO.writeLong(out, seed.longValue());
        out.write(16);
        // Each appearance is wrapped in its own start and end markers, matching the readStart and
        // readEnd around the reads.
        out.writeStart();
        attackerAppearance.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        defenderAppearance.writeFull(out);
        out.writeEnd();
        out.write(16);
        GruntIO.writeLong(out, attackerUid.longValue());
        out.write(16);
        GruntIO.writeLong(out, defenderUid.longValue());
        out.write(16);
        // The tagged layout ends here; none of the display fields are written.
        GruntIO.writeBoolean(out, recorded.booleanValue());
    }

    /**
     * Reads the compact layout that writeLegacy writes: the int 42, then every column in column
     * order as plain values. If confirmedMarker is true the caller has already read the 42.
     * Otherwise one int is read, and if it is not 42 nothing more is read.
     */
    public void readLegacy(GruntInputStream in, boolean confirmedMarker) throws IOException {
        // With confirmedMarker true the stream is not checked and no int is consumed. Otherwise an
        // empty stream reads nothing, and a stream whose first int is not 42 has that int consumed
        // and nothing else read, leaving every column as it was.
        if (confirmedMarker || (in.available() != 0 && GruntIO.readInt(in) == 42)) {
            // From here the columns are read back to back without tags, so a value missing from
            // the stream shifts every later read.
            attackerId = GruntIO.readLong(in);
            defenderId = GruntIO.readLong(in);
            attackerName = GruntIO.readString(in);
            stars = GruntIO.readInt(in);
            battleStart = GruntIO.readLong(in);
            attackerPoints = GruntIO.readInt(in);
            defenderPoints = GruntIO.readInt(in);
            destruction = GruntIO.readInt(in);
            defenderStars = GruntIO.readInt(in);
            attackerTroops = GruntIO.readInt(in);
            defenderTroops = GruntIO.readInt(in);
            timestamp = GruntIO.readDate(in);
            victory = GruntIO.readBoolean(in);
            // Each slot is three plain values, the unit type, the level and the count, rather than
            // BarracksSlot's own tagged encoding.
            int slotCount = GruntIO.readSize(in);
            slots = new ArrayList<>(slotCount);
            for (int i = 0; i < slotCount; i++) {
                BarracksSlot slot = new BarracksSlot();
                slot.unitType = GruntIO.readEnum(in, UnitType.class);
                slot.level = GruntIO.readInt(in);
                slot.count = GruntIO.readInt(in);
                slots.add(slot);
            }
            revenged = GruntIO.readBoolean(in);
            defenderName = GruntIO.readString(in);
            battleId = GruntIO.readLong(in);
            // A counter in this layout is only its string, read into a new BattleCounter.
            attackerFlag = new BattleCounter();
            attackerFlag.value = GruntIO.readString(in);
            attackerGuild = GruntIO.readString(in);
            replayId = GruntIO.readLong(in);
            defenderCounter = new BattleCounter();
            defenderCounter.value = GruntIO.readString(in);
            defenderGuild = GruntIO.readString(in);
            defenderLevel = GruntIO.readInt(in);
            attackerTrophies = GruntIO.readInt(in);
            lastUpdate = GruntIO.readDate(in);
            revenge = GruntIO.readBoolean(in);
            shielded = GruntIO.readBoolean(in);
            terrain = GruntIO.readInt(in);
            seed = GruntIO.readLong(in);
            // Appearances use the compact helper below, not AvatarAppearance's readFull.
            attackerAppearance = readLegacyAppearance(in);
            defenderAppearance = readLegacyAppearance(in);
            attackerUid = GruntIO.readLong(in);
            defenderUid = GruntIO.readLong(in);
            recorded = GruntIO.readBoolean(in);
        }
    }

    /** Writes the compact layout: the int 42, then every column in column order, without tags. */
    public void writeLegacy(GruntOutputStream out) throws IOException {
        // The marker that readLegacy checks when confirmedMarker is false.
        GruntIO.writeInt(out, 42);
        GruntIO.writeLong(out, attackerId.longValue());
        GruntIO.writeLong(out, defenderId.longValue());
        GruntIO.writeString(out, attackerName);
        GruntIO.writeInt(out, stars.intValue());
        GruntIO.writeLong(out, battleStart.longValue());
        GruntIO.writeInt(out, attackerPoints.intValue());
        GruntIO.writeInt(out, defenderPoints.intValue());
        GruntIO.writeInt(out, destruction.intValue());
        GruntIO.writeInt(out, defenderStars.intValue());
        GruntIO.writeInt(out, attackerTroops.intValue());
        GruntIO.writeInt(out, defenderTroops.intValue());
        GruntIO.writeDate(out, timestamp);
        GruntIO.writeBoolean(out, victory.booleanValue());
        // The slot count is written with writeInt and read back with readSize, then each slot as
        // the three values readLegacy expects.
        GruntIO.writeInt(out, slots.size());
        for (BarracksSlot slot : slots) {
            GruntIO.writeEnum(out, slot.unitType);
            // The slot's level and count are unboxed, so they must not be null.
            GruntIO.writeInt(out, slot.level.intValue());
            GruntIO.writeInt(out, slot.count.intValue());
        }
        GruntIO.writeBoolean(out, revenged.booleanValue());
        GruntIO.writeString(out, defenderName);
        GruntIO.writeLong(out, battleId.longValue());
        // Only the counter's value is written, with no nested block or inner tag.
        GruntIO.writeString(out, attackerFlag.value);
        GruntIO.writeString(out, attackerGuild);
        GruntIO.writeLong(out, replayId.longValue());
        GruntIO.writeString(out, defenderCounter.value);
        GruntIO.writeString(out, defenderGuild);
        GruntIO.writeInt(out, defenderLevel.intValue());
        GruntIO.writeInt(out, attackerTrophies.intValue());
        GruntIO.writeDate(out, lastUpdate);
        GruntIO.writeBoolean(out, revenge.booleanValue());
        GruntIO.writeBoolean(out, shielded.booleanValue());
        GruntIO.writeInt(out, terrain.intValue());
        GruntIO.writeLong(out, seed.longValue());
        // The attacker's appearance comes before the defender's, as readLegacy reads them.
        writeLegacyAppearance(out, attackerAppearance);
        writeLegacyAppearance(out, defenderAppearance);
        GruntIO.writeLong(out, attackerUid.longValue());
        GruntIO.writeLong(out, defenderUid.longValue());
        // The compact layout ends with the recorded column, like the tagged one.
        GruntIO.writeBoolean(out, recorded.booleanValue());
    }

    /** An appearance in the compact layout: the gender, the slot count, then slot and item pairs. */
    private static AvatarAppearance readLegacyAppearance(GruntInputStream in) throws IOException {
        AvatarAppearance appearance = new AvatarAppearance();
        // The gender is read first, then a count of slot and item pairs.
        appearance.gender = GruntIO.readEnum(in, Gender.class);
        int size = GruntIO.readSize(in);
        for (int i = 0; i < size; i++) {
            // EnumMap takes no null key: an unknown slot ordinal reads as NONE.
            AvatarSlot slot = GruntIO.readEnum(in, AvatarSlot.class);
            // put replaces any earlier string for the same slot, so duplicate slots keep the last
            // string and the map can end up smaller than the count; two unknown ordinals, for
            // example, both land on NONE.
            appearance.customizations.put(slot == null ? AvatarSlot.NONE : slot, GruntIO.readString(in));
        }
        return appearance;
    }

    private static void writeLegacyAppearance(GruntOutputStream out, AvatarAppearance appearance) {
        GruntIO.writeEnum(out, appearance.gender);
        // The count written is the map's size, and the loop writes exactly that many pairs, so
        // readLegacyAppearance reads back the same number.
        GruntIO.writeInt(out, appearance.customizations.size());
        for (Map.Entry<AvatarSlot, String> entry : appearance.customizations.entrySet()) {
            GruntIO.writeEnum(out, entry.getKey());
            GruntIO.writeString(out, entry.getValue());
        }
    }
}
