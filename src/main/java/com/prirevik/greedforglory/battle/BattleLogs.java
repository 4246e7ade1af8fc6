/*
 * Holds a player's attack and defense battle logs, a user id and a new-replay count, and converts
 * them to and from two binary layouts. The stream constructor reads one byte to choose the layout.
 * A 42 followed by three zero bytes selects the marker-separated layout, which readLegacyLogs
 * reads and writeCompact writes. A 43 selects the tagged column layout, which readLogs parses and
 * whose body writeFull produces. In the column layout each AttackRecord field is stored as one
 * column of values in record order, so readLogs and writeFull must list the fields in exactly the
 * same sequence.
 */
package com.prirevik.greedforglory.battle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Grunt message holding a player's attack and defense battle logs. */
public class BattleLogs extends com.prirevik.grunt.core.GruntMessage {
    /**
     * Starts as an empty BattleLog, so a message from the no-argument constructor or an empty
     * stream still has a log to write. readLogs and readLegacyLogs replace it with a new instance
     * when the attack part is present. writeFull reads attackLog.battles and writeCompact calls
     * attackLog.writeCompact, so a null here makes either write throw NullPointerException.
     */
    public BattleLog attackLog = new BattleLog();

    /**
     * Follows the same lifecycle as attackLog but is always the second part of both layouts.
     * readLogs therefore reaches it only after the whole attack part has been read or skipped. A
     * RETURN tag anywhere inside the attack part leaves this at its initial value.
     */
    public BattleLog defenseLog = new BattleLog();

    /**
     * Boxed, and both write methods unbox it with longValue, so a null value throws there. In both
     * layouts it comes after the two logs, so a read that stops early leaves it at 0.
     */
    public Long userID = 0L;

    /**
     * The last value in both layouts. readLogs and readLegacyLogs set it only when everything
     * before it was read; otherwise it stays 0. It is unboxed with intValue on write, so it must
     * not be null.
     */
    public Integer newReplays = 0;

    public BattleLogs() {
        // Passes the same name string that the stream constructor passes, so both constructors
        // hand the base class identical names.
        super("BattleLogs1");
    }

    /**
     * Reads a message from a stream in two steps. First the base constructor runs. Then one
     * version byte chooses between the marker layout of readLegacyLogs and the tagged layout of
     * readLogs. An unknown byte aborts with an unchecked RuntimeException, not an IOException.
     */
    public BattleLogs(com.prirevik.grunt.core.io.GruntInputStream in) throws IOException {
        super("BattleLogs1", in);
        // If nothing is left after the base constructor, the version is set to V1 and every field
        // keeps its initial value: empty logs, userID 0 and newReplays 0.
        if (in.available() == 0) {
            setVersion(com.prirevik.grunt.core.GruntVersion.V1);
        } else {
            // in.read() consumes a single byte, so the version is that raw byte. For example, a
            // first byte of 43 goes to readLogs, and a first byte of 7 throws with the message
            // "Incompatable grunt version '7'".
            int version = in.read();
            if (version == 42) {
                // The legacy path needs the three bytes after 42 to be zero. Because &&
                // short-circuits, the input 42, 0, 5, 0 consumes only the 0 and the 5 and leaves
                // the last 0 in the stream. In that case no field is read and no exception is
                // raised.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(com.prirevik.grunt.core.GruntVersion.V1);
                    // Passing true tells readLegacyLogs that the four bytes just consumed already
                    // served as its opening marker. It therefore starts directly with the attack
                    // log instead of reading another int.
                    readLegacyLogs(in, true);
                }
            } else if (version == 43) {
                // readLogs starts with the stream positioned just after the version byte. This
                // branch leaves the version as the base constructor set it.
                readLogs(in);
            } else {
                // Every byte value other than 42 or 43 lands here. The exception is a
                // RuntimeException, so callers that catch only IOException will not catch it.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    /**
     * Parses the tagged layout. Each piece of data is preceded by a tag that readField(16, in)
     * classifies. READ means read the piece, RETURN means leave the whole method at once, and any
     * other result matches no case and leaves the piece as it is. A tag is tried only while
     * in.available() is non-zero, so a stream that ends early leaves the remaining fields at their
     * current values. The nesting follows writeFull: message, log object, battles list object,
     * then one column per record field.
     */
    protected void readLogs(com.prirevik.grunt.core.io.GruntInputStream in) throws IOException {
        // The attackLog tag. If the stream is already empty here, attackLog, defenseLog, userID
        // and newReplays all keep their current values.
        if (in.available() != 0)
            switch(readField(16, in)) {
                case READ:
                    // Enters the attackLog object, pairing with writeStart in writeFull and with
                    // the readEnd after the battles list. A RETURN inside returns before that
                    // readEnd is called.
                    in.readStart();
                    // A fresh BattleLog replaces the current one before anything is known about
                    // its contents. If the READ tag is followed by a missing battles part,
                    // attackLog ends up as a new BattleLog, not the previous log.
                    attackLog = new BattleLog();
                    if (in.available() != 0)
                        switch(readField(16, in)) {
                            case READ:
                                // Enters the battles list object. It holds the record count
                                // followed by one tagged column per record field.
                                in.readStart();
                                // The count has no tag of its own and comes straight after
                                // readStart. checkedSize throws IOException for a negative count,
                                // or for one larger than the bytes still available, so a corrupt
                                // count cannot size a huge ArrayList.
                                int attackLogbattlesSize = checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in);
                                attackLog.battles = new ArrayList<>(attackLogbattlesSize);
                                // All records are created before any column is read, because each
                                // later column holds exactly one value per record in list order.
                                // For example, three records means three attackerId longs follow
                                // the attackerId tag.
                                for (int i = 0; i < attackLogbattlesSize; i++) {
                                    AttackRecord attackLogbattlesListItem = new AttackRecord();
                                    attackLog.battles.add(attackLogbattlesListItem);
                                }
                                // The first column holds the attackerId of every record, one long
                                // each. The same guard-then-tag pattern repeats for every
                                // following column. A column whose tag is skipped leaves that
                                // field at whatever a new AttackRecord holds.
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            // Each column loop walks the list in insertion order,
                                            // which is the order in which writeFull iterates
                                            // battles. Value k of a column therefore belongs to
                                            // record k.
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.attackerId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        // RETURN exits readLogs altogether, not just this column.
                                        // Later columns, the defense log, userID and newReplays
                                        // are all left unread, and no readEnd runs.
                                        case RETURN:
                                            return;
                                    }
                                // With two records this column holds two longs: the first is
                                // record 0's defenderId and the second is record 1's.
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // Strings vary in length, so every later column sits
                                                // at the right position only if each string here is
                                                // consumed in full by GruntIO.readString.
                                                attackLogbattlesListItem.attackerName = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // Integer columns such as stars are read with
                                                // GruntIO.readInt and boxed on assignment. writeFull
                                                // writes them back with intValue, so a value read
                                                // here round-trips unchanged.
                                                attackLogbattlesListItem.stars = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // battleStart is kept as a plain long. By contrast,
                                                // timestamp and lastUpdate are wrapped in Date
                                                // objects.
                                                attackLogbattlesListItem.battleStart = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // attackerPoints and the defenderPoints column that
                                                // follows are adjacent int columns. Swapping their
                                                // order in either readLogs or writeFull would
                                                // silently exchange the two values.
                                                attackLogbattlesListItem.attackerPoints = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderPoints = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // destruction is stored as a raw int. No range is
                                                // enforced here, so any int written is accepted.
                                                attackLogbattlesListItem.destruction = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderStars = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // attackerTroops and the defenderTroops column that
                                                // follows are separate int columns, each holding one
                                                // value per record.
                                                attackLogbattlesListItem.attackerTroops = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderTroops = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // The long is treated as milliseconds for Date,
                                                // matching Date.getTime in writeFull, so a stored
                                                // value of 1000 comes back as the same instant.
                                                attackLogbattlesListItem.timestamp = new Date(com.prirevik.grunt.core.io.GruntIO.readLong(in));
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // Boolean columns use GruntIO.readBoolean. writeFull
                                                // writes them with booleanValue, so they must not be
                                                // null when writing.
                                                attackLogbattlesListItem.victory = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                // Slots are a nested object rather than a plain column, because
                                // each record carries its own list of BarracksSlot entries of
                                // varying length.
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            // A running total of slots across all records of this
                                            // log. It is checked after each record, so the
                                            // combined allocation is bounded as well as each
                                            // single list.
                                            int attackLogslotsTotal = 0;
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // One slot count per record, read back to back
                                                // before any slot data. Each count must pass
                                                // checkedSize on its own.
                                                int attackLogbattlesListItemslotsSize = checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in);
                                                // Adding two non-negative ints can wrap past
                                                // Integer.MAX_VALUE to a negative number, which
                                                // checkedSize then rejects. For example, counts 3
                                                // and 4 with only 5 bytes available at the second
                                                // check give a total of 7, which throws IOException.
                                                attackLogslotsTotal = checkedSize(attackLogslotsTotal + attackLogbattlesListItemslotsSize, in);
                                                // Empty BarracksSlot objects are created first, so
                                                // the three slot columns below can fill them in one
                                                // flattened pass.
                                                attackLogbattlesListItem.slots = new ArrayList<>(attackLogbattlesListItemslotsSize);
                                                for (int i_1 = 0; i_1 < attackLogbattlesListItemslotsSize; i_1++) {
                                                    BarracksSlot attackLogbattlesListItemslotsListItem = new BarracksSlot();
                                                    attackLogbattlesListItem.slots.add(attackLogbattlesListItemslotsListItem);
                                                }
                                            }
                                            // Slot columns are flattened across records: all slots
                                            // of record 0, then all of record 1, and so on. With
                                            // counts 2 and 1, the unitType column holds three
                                            // ints, and the first two belong to record 0.
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            for (BarracksSlot attackLogbattlesListItemslotsListItem : attackLogbattlesListItem.slots) {
                                                                int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                                // An ordinal outside UnitType.values(), such as -1
                                                                // or values().length, becomes UnitType.DEFAULT
                                                                // instead of throwing. In-range values map by
                                                                // position, so reordering UnitType constants changes
                                                                // what stored numbers mean.
                                                                attackLogbattlesListItemslotsListItem.unitType = ordinal < 0 || ordinal >= UnitType.values().length ? UnitType.DEFAULT : UnitType.values()[ordinal];
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            for (BarracksSlot attackLogbattlesListItemslotsListItem : attackLogbattlesListItem.slots) {
                                                                // Level and count need no range mapping. They are
                                                                // raw ints, one per slot, in the same flattened
                                                                // order as unitType.
                                                                attackLogbattlesListItemslotsListItem.level = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            for (BarracksSlot attackLogbattlesListItemslotsListItem : attackLogbattlesListItem.slots) {
                                                                attackLogbattlesListItemslotsListItem.count = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            // Leaves the slots object. This call is reached only
                                            // when none of the three inner tags returned RETURN.
                                            in.readEnd();
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // revenged and the later revenge column are distinct
                                                // boolean columns at different positions, so each
                                                // must stay at its own place in both readLogs and
                                                // writeFull.
                                                attackLogbattlesListItem.revenged = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderName = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // battleId is a long column. replayId and the two
                                                // uid columns later on are separate longs with their
                                                // own positions.
                                                attackLogbattlesListItem.battleId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            // Counters are nested objects. A BattleCounter is
                                            // created for every record before its value column is
                                            // tried, so attackerFlag is non-null whenever this
                                            // tag reads as READ, even if the value column is then
                                            // missing.
                                            in.readStart();
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.attackerFlag = new BattleCounter();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            // Each counter's value is whatever
                                                            // GruntIO.readString returns for that record's
                                                            // stored string.
                                                            attackLogbattlesListItem.attackerFlag.value = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // The guild name columns are not adjacent:
                                                // attackerGuild comes right after the attackerFlag
                                                // object, and defenderGuild comes after the
                                                // defenderCounter object.
                                                attackLogbattlesListItem.attackerGuild = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.replayId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            // Same nesting as attackerFlag: every record gets a
                                            // fresh BattleCounter before the value column is read.
                                            in.readStart();
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderCounter = new BattleCounter();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            attackLogbattlesListItem.defenderCounter.value = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderGuild = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // defenderLevel and attackerTrophies are consecutive
                                                // int columns with no range checks.
                                                attackLogbattlesListItem.defenderLevel = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.attackerTrophies = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // lastUpdate is rebuilt as a Date from milliseconds,
                                                // the same way as timestamp.
                                                attackLogbattlesListItem.lastUpdate = new Date(com.prirevik.grunt.core.io.GruntIO.readLong(in));
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.revenge = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.shielded = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // terrain is a raw int, unlike unitType and gender.
                                                // No ordinal range check is applied, so any value
                                                // passes through unchanged.
                                                attackLogbattlesListItem.terrain = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // seed is a long column, read and written as a full
                                                // 64-bit value.
                                                attackLogbattlesListItem.seed = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            // The attackerAppearance object holds two tagged
                                            // pieces: the gender column and the block of
                                            // customization maps.
                                            in.readStart();
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // Each record gets a new AvatarAppearance as soon as
                                                // the object is entered, so attackerAppearance is
                                                // non-null even if both inner tags are skipped.
                                                // customizations, however, is set only when its own
                                                // tag reads as READ.
                                                attackLogbattlesListItem.attackerAppearance = new AvatarAppearance();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            // Out-of-range gender ordinals fall back to
                                                            // Gender.DEFAULT, the same rule used for slot unit
                                                            // types.
                                                            attackLogbattlesListItem.attackerAppearance.gender = ordinal < 0 || ordinal >= Gender.values().length ? Gender.DEFAULT : Gender.values()[ordinal];
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        // Customization maps are read in three passes over
                                                        // the records: all map sizes, then all keys, then
                                                        // all values. The pairs are then joined into each
                                                        // record's EnumMap. The sizes list keeps one count
                                                        // per record, so the later passes know how many keys
                                                        // and values belong to each record.
                                                        List<Integer> customizationsListSizes = new ArrayList<>();
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            // Each record's map is replaced by a new empty
                                                            // EnumMap here, before any key is read. An
                                                            // IOException in a later pass therefore leaves empty
                                                            // maps behind.
                                                            attackLogbattlesListItem.attackerAppearance.customizations = new EnumMap<>(AvatarSlot.class);
                                                            // Each map size is checked on its own with
                                                            // checkedSize. Unlike slots, no running total is
                                                            // kept across records.
                                                            customizationsListSizes.add(checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in));
                                                        }
                                                        List<List<AvatarSlot>> customizationsKeysLists = new ArrayList<>();
                                                        // i_1 indexes the records in step with the for-each
                                                        // loop, because the sizes and keys lists are linked
                                                        // to their records only by position.
                                                        int i_1 = 0;
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            customizationsKeysLists.add(new ArrayList<AvatarSlot>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                                // Unknown key ordinals all map to AvatarSlot.NONE,
                                                                // so two such keys in one map end up as the same
                                                                // key.
                                                                AvatarSlot customizationKey = ordinal < 0 || ordinal >= AvatarSlot.values().length ? AvatarSlot.NONE : AvatarSlot.values()[ordinal];
                                                                customizationsKeysLists.get(i_1).add(customizationKey);
                                                            }
                                                            i_1++;
                                                        }
                                                        // Values come in one block after all keys and use
                                                        // the same per-record counts. With sizes 2 and 1,
                                                        // three key ints are followed by three strings.
                                                        List<List<java.lang.String>> customizationsValuesLists = new ArrayList<>();
                                                        int i_1_1 = 0;
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            customizationsValuesLists.add(new ArrayList<java.lang.String>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                java.lang.String customizationValue = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                                customizationsValuesLists.get(i_1_1).add(customizationValue);
                                                            }
                                                            i_1_1++;
                                                        }
                                                        int i_1_1_1 = 0;
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            List<AvatarSlot> customizationsKeys = customizationsKeysLists.get(i_1_1_1);
                                                            List<java.lang.String> customizationsValues = customizationsValuesLists.get(i_1_1_1);
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                // Key j pairs with value j. EnumMap.put replaces on
                                                                // a repeated key, so duplicate or NONE-mapped keys
                                                                // leave the map with fewer entries than its stored
                                                                // size. For example, keys [NONE, NONE] with values
                                                                // ["a", "b"] yield the single entry NONE="b".
                                                                attackLogbattlesListItem.attackerAppearance.customizations.put(customizationsKeys.get(j), customizationsValues.get(j));
                                                            }
                                                            i_1_1_1++;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            // Closes the attackerAppearance object. It is skipped
                                            // if RETURN came from either inner tag.
                                            in.readEnd();
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // defenderAppearance repeats the attackerAppearance
                                                // nesting: a new AvatarAppearance per record, a
                                                // gender column, then the three-pass map read.
                                                attackLogbattlesListItem.defenderAppearance = new AvatarAppearance();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            // Gender.DEFAULT again absorbs any ordinal outside
                                                            // the enum's range.
                                                            attackLogbattlesListItem.defenderAppearance.gender = ordinal < 0 || ordinal >= Gender.values().length ? Gender.DEFAULT : Gender.values()[ordinal];
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        List<Integer> customizationsListSizes = new ArrayList<>();
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            attackLogbattlesListItem.defenderAppearance.customizations = new EnumMap<>(AvatarSlot.class);
                                                            // The defender map sizes are read and checked the
                                                            // same way as the attacker's, one per record with no
                                                            // combined total.
                                                            customizationsListSizes.add(checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in));
                                                        }
                                                        List<List<AvatarSlot>> customizationsKeysLists = new ArrayList<>();
                                                        int i_1 = 0;
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            customizationsKeysLists.add(new ArrayList<AvatarSlot>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                                AvatarSlot customizationKey = ordinal < 0 || ordinal >= AvatarSlot.values().length ? AvatarSlot.NONE : AvatarSlot.values()[ordinal];
                                                                customizationsKeysLists.get(i_1).add(customizationKey);
                                                            }
                                                            i_1++;
                                                        }
                                                        List<List<java.lang.String>> customizationsValuesLists = new ArrayList<>();
                                                        int i_1_1 = 0;
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            customizationsValuesLists.add(new ArrayList<java.lang.String>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                java.lang.String customizationValue = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                                customizationsValuesLists.get(i_1_1).add(customizationValue);
                                                            }
                                                            i_1_1++;
                                                        }
                                                        int i_1_1_1 = 0;
                                                        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                            List<AvatarSlot> customizationsKeys = customizationsKeysLists.get(i_1_1_1);
                                                            List<java.lang.String> customizationsValues = customizationsValuesLists.get(i_1_1_1);
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                // The same key-j-to-value-j pairing applies, and it
                                                                // collapses repeated or NONE-mapped keys in the same
                                                                // way.
                                                                attackLogbattlesListItem.defenderAppearance.customizations.put(customizationsKeys.get(j), customizationsValues.get(j));
                                                            }
                                                            i_1_1_1++;
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // attackerUid and defenderUid are long columns
                                                // separate from attackerId and defenderId. Each has
                                                // its own tag and position.
                                                attackLogbattlesListItem.attackerUid = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                attackLogbattlesListItem.defenderUid = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
                                                // recorded is the last column of a record. Any new
                                                // AttackRecord column must be added at the same
                                                // position in readLogs and writeFull, for both the
                                                // attack and defense halves.
                                                attackLogbattlesListItem.recorded = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                // Closes the battles list object.
                                in.readEnd();
                                break;
                            case RETURN:
                                return;
                        }
                    // Closes the attackLog object, leaving the stream at the defenseLog tag.
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        // The defense log has the same structure as the attack log but is read into defenseLog
        // with its own record list. A column change must be made in both halves.
        if (in.available() != 0)
            switch(readField(16, in)) {
                case READ:
                    in.readStart();
                    // Like attackLog, defenseLog is replaced with a new BattleLog before its
                    // contents are known.
                    defenseLog = new BattleLog();
                    if (in.available() != 0)
                        switch(readField(16, in)) {
                            case READ:
                                in.readStart();
                                // The defense count is checked against the bytes that remain after
                                // the whole attack part has been consumed.
                                int defenseLogbattlesSize = checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in);
                                defenseLog.battles = new ArrayList<>(defenseLogbattlesSize);
                                for (int i = 0; i < defenseLogbattlesSize; i++) {
                                    AttackRecord defenseLogbattlesListItem = new AttackRecord();
                                    defenseLog.battles.add(defenseLogbattlesListItem);
                                }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            // Defense record columns start here, in the same order
                                            // as the attack columns, beginning with attackerId.
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerName = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.stars = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.battleStart = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerPoints = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderPoints = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.destruction = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderStars = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerTroops = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderTroops = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                // timestamp is rebuilt from milliseconds, as in the
                                                // attack half.
                                                defenseLogbattlesListItem.timestamp = new Date(com.prirevik.grunt.core.io.GruntIO.readLong(in));
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.victory = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            int defenseLogslotsTotal = 0;
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                int defenseLogbattlesListItemslotsSize = checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in);
                                                // The slot total is kept separately for the defense
                                                // log and starts again from 0. Attack slots do not
                                                // count toward it.
                                                defenseLogslotsTotal = checkedSize(defenseLogslotsTotal + defenseLogbattlesListItemslotsSize, in);
                                                defenseLogbattlesListItem.slots = new ArrayList<>(defenseLogbattlesListItemslotsSize);
                                                for (int i_1 = 0; i_1 < defenseLogbattlesListItemslotsSize; i_1++) {
                                                    BarracksSlot defenseLogbattlesListItemslotsListItem = new BarracksSlot();
                                                    defenseLogbattlesListItem.slots.add(defenseLogbattlesListItemslotsListItem);
                                                }
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            for (BarracksSlot defenseLogbattlesListItemslotsListItem : defenseLogbattlesListItem.slots) {
                                                                int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                                // Unknown unit type ordinals become
                                                                // UnitType.DEFAULT, as in the attack half.
                                                                defenseLogbattlesListItemslotsListItem.unitType = ordinal < 0 || ordinal >= UnitType.values().length ? UnitType.DEFAULT : UnitType.values()[ordinal];
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            for (BarracksSlot defenseLogbattlesListItemslotsListItem : defenseLogbattlesListItem.slots) {
                                                                defenseLogbattlesListItemslotsListItem.level = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            for (BarracksSlot defenseLogbattlesListItemslotsListItem : defenseLogbattlesListItem.slots) {
                                                                defenseLogbattlesListItemslotsListItem.count = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            // Leaves the defense slots object after its three
                                            // columns.
                                            in.readEnd();
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.revenged = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderName = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.battleId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                // Each defense record also receives a new
                                                // BattleCounter for attackerFlag as soon as the
                                                // object is entered.
                                                defenseLogbattlesListItem.attackerFlag = new BattleCounter();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            defenseLogbattlesListItem.attackerFlag.value = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerGuild = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.replayId = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                // Each defense record's defenderCounter is created
                                                // before its value column, so the counter is
                                                // non-null even when the value tag is skipped.
                                                defenseLogbattlesListItem.defenderCounter = new BattleCounter();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            defenseLogbattlesListItem.defenderCounter.value = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderGuild = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderLevel = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerTrophies = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.lastUpdate = new Date(com.prirevik.grunt.core.io.GruntIO.readLong(in));
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.revenge = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.shielded = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.terrain = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.seed = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                // A new AvatarAppearance is created for every
                                                // defense record on entering attackerAppearance.
                                                defenseLogbattlesListItem.attackerAppearance = new AvatarAppearance();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            defenseLogbattlesListItem.attackerAppearance.gender = ordinal < 0 || ordinal >= Gender.values().length ? Gender.DEFAULT : Gender.values()[ordinal];
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        List<Integer> customizationsListSizes = new ArrayList<>();
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            defenseLogbattlesListItem.attackerAppearance.customizations = new EnumMap<>(AvatarSlot.class);
                                                            // Defense map sizes are checked individually, with
                                                            // no combined total.
                                                            customizationsListSizes.add(checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in));
                                                        }
                                                        List<List<AvatarSlot>> customizationsKeysLists = new ArrayList<>();
                                                        int i_1 = 0;
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            customizationsKeysLists.add(new ArrayList<AvatarSlot>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                                // Out-of-range slot keys become AvatarSlot.NONE here
                                                                // too.
                                                                AvatarSlot customizationKey = ordinal < 0 || ordinal >= AvatarSlot.values().length ? AvatarSlot.NONE : AvatarSlot.values()[ordinal];
                                                                customizationsKeysLists.get(i_1).add(customizationKey);
                                                            }
                                                            i_1++;
                                                        }
                                                        List<List<java.lang.String>> customizationsValuesLists = new ArrayList<>();
                                                        int i_1_1 = 0;
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            customizationsValuesLists.add(new ArrayList<java.lang.String>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                java.lang.String customizationValue = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                                customizationsValuesLists.get(i_1_1).add(customizationValue);
                                                            }
                                                            i_1_1++;
                                                        }
                                                        int i_1_1_1 = 0;
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            List<AvatarSlot> customizationsKeys = customizationsKeysLists.get(i_1_1_1);
                                                            List<java.lang.String> customizationsValues = customizationsValuesLists.get(i_1_1_1);
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                // Joins the key and value lists by position into
                                                                // each defense record's attacker map.
                                                                defenseLogbattlesListItem.attackerAppearance.customizations.put(customizationsKeys.get(j), customizationsValues.get(j));
                                                            }
                                                            i_1_1_1++;
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            in.readStart();
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderAppearance = new AvatarAppearance();
                                            }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                            // Gender.DEFAULT replaces unknown ordinals for the
                                                            // defender appearance as well.
                                                            defenseLogbattlesListItem.defenderAppearance.gender = ordinal < 0 || ordinal >= Gender.values().length ? Gender.DEFAULT : Gender.values()[ordinal];
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return;
                                                }
                                            if (in.available() != 0)
                                                switch(readField(16, in)) {
                                                    case READ:
                                                        List<Integer> customizationsListSizes = new ArrayList<>();
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            defenseLogbattlesListItem.defenderAppearance.customizations = new EnumMap<>(AvatarSlot.class);
                                                            customizationsListSizes.add(checkedSize(com.prirevik.grunt.core.io.GruntIO.readInt(in), in));
                                                        }
                                                        List<List<AvatarSlot>> customizationsKeysLists = new ArrayList<>();
                                                        int i_1 = 0;
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            customizationsKeysLists.add(new ArrayList<AvatarSlot>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                int ordinal = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                                                                AvatarSlot customizationKey = ordinal < 0 || ordinal >= AvatarSlot.values().length ? AvatarSlot.NONE : AvatarSlot.values()[ordinal];
                                                                customizationsKeysLists.get(i_1).add(customizationKey);
                                                            }
                                                            i_1++;
                                                        }
                                                        List<List<java.lang.String>> customizationsValuesLists = new ArrayList<>();
                                                        int i_1_1 = 0;
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            customizationsValuesLists.add(new ArrayList<java.lang.String>());
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                java.lang.String customizationValue = com.prirevik.grunt.core.io.GruntIO.readString(in);
                                                                customizationsValuesLists.get(i_1_1).add(customizationValue);
                                                            }
                                                            i_1_1++;
                                                        }
                                                        int i_1_1_1 = 0;
                                                        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                            List<AvatarSlot> customizationsKeys = customizationsKeysLists.get(i_1_1_1);
                                                            List<java.lang.String> customizationsValues = customizationsValuesLists.get(i_1_1_1);
                                                            int mapCustomizationsSize = customizationsListSizes.get(i_1_1_1);
                                                            for (int j = 0; j < mapCustomizationsSize; j++) {
                                                                // Fills the defender maps. Duplicate keys keep only
                                                                // their last value.
                                                                defenseLogbattlesListItem.defenderAppearance.customizations.put(customizationsKeys.get(j), customizationsValues.get(j));
                                                            }
                                                            i_1_1_1++;
                                                        }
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
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.attackerUid = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                defenseLogbattlesListItem.defenderUid = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                if (in.available() != 0)
                                    switch(readField(16, in)) {
                                        case READ:
                                            for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
                                                // recorded closes the defense record columns,
                                                // mirroring the attack half.
                                                defenseLogbattlesListItem.recorded = com.prirevik.grunt.core.io.GruntIO.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return;
                                    }
                                // Closes the defense battles list.
                                in.readEnd();
                                break;
                            case RETURN:
                                return;
                        }
                    // Closes the defenseLog object. userID and newReplays follow as bare tagged
                    // values.
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch(readField(16, in)) {
                case READ:
                    // userID is a plain long directly after its tag, with no nested object.
                    userID = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch(readField(16, in)) {
                case READ:
                    // This switch has no RETURN case. Since this is the last field, the method
                    // ends whatever the tag is.
                    newReplays = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                    break;
            }
    }

    /**
     * Reads the marker layout produced by writeCompact, where the int 42 precedes each of
     * attackLog, defenseLog, userID and newReplays. A part is read only if the stream still has
     * data and its marker reads as 42. The first missing or different marker ends reading and
     * leaves that part and all later ones unchanged, and the int read as the marker stays
     * consumed.
     */
    protected void readLegacyLogs(com.prirevik.grunt.core.io.GruntInputStream in, boolean confirmedStartMarker) throws IOException {
        // With confirmedStartMarker true, the first marker is not read at all. With false, an
        // empty stream or a first int other than 42 returns without touching any field.
        if (confirmedStartMarker || (in.available() != 0 && com.prirevik.grunt.core.io.GruntIO.readInt(in) == 42)) {
            attackLog = new BattleLog();
            // Record parsing is delegated to readBattles on a fresh BattleLog. It reads the span
            // that attackLog.writeCompact fills in writeCompact.
            attackLog.readBattles(in, false);
            // The marker after the attack log must be 42 before defenseLog is replaced. Otherwise
            // defenseLog keeps its current value.
            if (in.available() != 0 && com.prirevik.grunt.core.io.GruntIO.readInt(in) == 42) {
                defenseLog = new BattleLog();
                defenseLog.readBattles(in, false);
                if (in.available() != 0 && com.prirevik.grunt.core.io.GruntIO.readInt(in) == 42) {
                    // userID is read as a long right after its marker, matching writeLong in
                    // writeCompact.
                    userID = com.prirevik.grunt.core.io.GruntIO.readLong(in);
                    if (in.available() != 0 && com.prirevik.grunt.core.io.GruntIO.readInt(in) == 42) {
                        // newReplays is read only if all four markers matched. It is the final int
                        // of the layout.
                        newReplays = com.prirevik.grunt.core.io.GruntIO.readInt(in);
                    }
                }
            }
        }
    }

    /**
     * Validates a count read from the stream against the bytes still available, and returns it
     * unchanged so calls can be nested in expressions. For example, with 12 bytes available, 12
     * passes, while 13 or -1 throw IOException with "Invalid collection size 13" or "-1". The
     * bound is loose, serving only to reject counts that cannot fit.
     */
    private static int checkedSize(int size, com.prirevik.grunt.core.io.GruntInputStream in) throws IOException {
        if (size < 0 || size > in.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    @Override
    public void writeFull(com.prirevik.grunt.core.io.GruntOutputStream out) throws IOException {
        // Writes the tagged layout that readLogs parses. The byte 16 goes before every field or
        // nested object, writeStart and writeEnd surround each object, and each record field is
        // one column. Nothing is skipped, so every boxed number, Date, attackerFlag,
        // defenderCounter, appearance, gender, customizations map and slot unitType must be
        // non-null. Otherwise a NullPointerException stops writing midway.
        out.write(16);
        // Enters the attackLog object, pairing with readStart at the top of readLogs.
        out.writeStart();
        out.write(16);
        out.writeStart();
        // The record count is written untagged right after the battles writeStart, which is where
        // readLogs reads it through checkedSize.
        int attackLogbattlesSize = attackLog.battles.size();
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesSize);
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // Each column is one loop over the records in list order. Adding, removing or
            // reordering a loop here needs the same change in readLogs, or every later column is
            // misread.
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.attackerId.longValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.defenderId.longValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // attackerName is passed to writeString as is. The other string columns use the same
            // call.
            com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.attackerName);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // Integer fields are unboxed with intValue. A null stars value throws before anything
            // for this column is written.
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.stars.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.battleStart.longValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.attackerPoints.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.defenderPoints.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.destruction.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.defenderStars.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.attackerTroops.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.defenderTroops.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // Dates are written as Date.getTime milliseconds. readLogs rebuilds them with new
            // Date.
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.timestamp.getTime());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, attackLogbattlesListItem.victory.booleanValue());
        }
        out.write(16);
        // The slots object starts with all per-record slot counts, written without a tag. Three
        // tagged columns follow, flattened over every slot of every record.
        out.writeStart();
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            int attackLogbattlesListItemslotsSize = attackLogbattlesListItem.slots.size();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItemslotsSize);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            for (BarracksSlot attackLogbattlesListItemslotsListItem : attackLogbattlesListItem.slots) {
                // Enum values are written as ordinal() and read back by position, so the order of
                // UnitType constants is part of the stored format.
                int ordinal = attackLogbattlesListItemslotsListItem.unitType.ordinal();
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
            }
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            for (BarracksSlot attackLogbattlesListItemslotsListItem : attackLogbattlesListItem.slots) {
                // Level and count columns follow the same flattened slot order as unitType.
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItemslotsListItem.level.intValue());
            }
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            for (BarracksSlot attackLogbattlesListItemslotsListItem : attackLogbattlesListItem.slots) {
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItemslotsListItem.count.intValue());
            }
        }
        // Closes the slots object, matching the readEnd after the count column in readLogs.
        out.writeEnd();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, attackLogbattlesListItem.revenged.booleanValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.defenderName);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.battleId.longValue());
        }
        out.write(16);
        // attackerFlag nesting with one tagged value column. The reader creates the
        // BattleCounter objects on entering it, so only the value is stored. attackerFlag must
        // be non-null for every record.
        out.writeStart();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.attackerFlag.value);
        }
        out.writeEnd();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.attackerGuild);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.replayId.longValue());
        }
        out.write(16);
        // The defenderCounter object has the same shape as attackerFlag: a tag, writeStart, one
        // tagged value column, then writeEnd.
        out.writeStart();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.defenderCounter.value);
        }
        out.writeEnd();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.defenderGuild);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.defenderLevel.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.attackerTrophies.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.lastUpdate.getTime());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, attackLogbattlesListItem.revenge.booleanValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, attackLogbattlesListItem.shielded.booleanValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // terrain is written as a raw int. readLogs applies no range mapping to it.
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, attackLogbattlesListItem.terrain.intValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.seed.longValue());
        }
        out.write(16);
        // The attackerAppearance object holds a tagged gender column and a tagged customizations
        // block.
        out.writeStart();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // Gender is written as its ordinal, so the order of Gender constants is part of the
            // stored format.
            int ordinal = attackLogbattlesListItem.attackerAppearance.gender.ordinal();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // Map sizes come first, one per record, under the customizations tag. The keys and
            // values that follow carry no tags of their own.
            int customizationsListSize = attackLogbattlesListItem.attackerAppearance.customizations.size();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, customizationsListSize);
        }
        // Records, for each customizations map, the order in which its keys were written, so its
        // values can be written in that same order later. The HashMap is keyed by the map object,
        // so lookups rely on the maps' equals and hashCode.
        Map<java.lang.Object, java.lang.Object> customizationsKeysMap = new HashMap<>();
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            customizationsKeysMap.put(attackLogbattlesListItem.attackerAppearance.customizations, new ArrayList<java.lang.Object>());
            for (AvatarSlot attackLogbattlesListItemattackerAppearancecustomizationsMapKeysKey : attackLogbattlesListItem.attackerAppearance.customizations.keySet()) {
                int ordinal = attackLogbattlesListItemattackerAppearancecustomizationsMapKeysKey.ordinal();
                // Keys are written in keySet iteration order, which for an EnumMap is ordinal
                // order.
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
                ((List<AvatarSlot>) customizationsKeysMap.get(attackLogbattlesListItem.attackerAppearance.customizations)).add(attackLogbattlesListItemattackerAppearancecustomizationsMapKeysKey);
            }
        }
        // The second pass writes the values in the recorded key order. Value j therefore follows
        // key j, which is how readLogs pairs them.
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            for (AvatarSlot attackLogbattlesListItemattackerAppearancecustomizationsMapKeysKey : (List<AvatarSlot>) customizationsKeysMap.get(attackLogbattlesListItem.attackerAppearance.customizations)) {
                com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.attackerAppearance.customizations.get(attackLogbattlesListItemattackerAppearancecustomizationsMapKeysKey));
            }
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            int ordinal = attackLogbattlesListItem.defenderAppearance.gender.ordinal();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            int customizationsListSize = attackLogbattlesListItem.defenderAppearance.customizations.size();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, customizationsListSize);
        }
        // defenderAppearance uses the same size, key and value ordering, with its own lookup map.
        Map<java.lang.Object, java.lang.Object> customizationsKeysMap_1 = new HashMap<>();
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            customizationsKeysMap_1.put(attackLogbattlesListItem.defenderAppearance.customizations, new ArrayList<java.lang.Object>());
            for (AvatarSlot attackLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey : attackLogbattlesListItem.defenderAppearance.customizations.keySet()) {
                int ordinal = attackLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey.ordinal();
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
                ((List<AvatarSlot>) customizationsKeysMap_1.get(attackLogbattlesListItem.defenderAppearance.customizations)).add(attackLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey);
            }
        }
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            for (AvatarSlot attackLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey : (List<AvatarSlot>) customizationsKeysMap_1.get(attackLogbattlesListItem.defenderAppearance.customizations)) {
                // Values are fetched from each record's own map, using the key order recorded for
                // it.
                com.prirevik.grunt.core.io.GruntIO.writeString(out, attackLogbattlesListItem.defenderAppearance.customizations.get(attackLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey));
            }
        }
        out.writeEnd();
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            // attackerUid and defenderUid follow the appearance objects, the same positions at
            // which readLogs expects them.
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.attackerUid.longValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, attackLogbattlesListItem.defenderUid.longValue());
        }
        out.write(16);
        for (AttackRecord attackLogbattlesListItem : attackLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, attackLogbattlesListItem.recorded.booleanValue());
        }
        // Closes the battles list and then attackLog, mirroring the two readEnd calls in readLogs.
        out.writeEnd();
        out.writeEnd();
        // The defense log is written with the same sequence as the attack log. A change to one
        // half needs the same change in the other.
        out.write(16);
        out.writeStart();
        out.write(16);
        out.writeStart();
        int defenseLogbattlesSize = defenseLog.battles.size();
        // The defense record count, untagged, as for the attack log.
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesSize);
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.attackerId.longValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.defenderId.longValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.attackerName);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.stars.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.battleStart.longValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.attackerPoints.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.defenderPoints.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.destruction.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.defenderStars.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.attackerTroops.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.defenderTroops.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            // Defense timestamps are written as milliseconds, like the attack ones.
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.timestamp.getTime());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, defenseLogbattlesListItem.victory.booleanValue());
        }
        out.write(16);
        out.writeStart();
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            int defenseLogbattlesListItemslotsSize = defenseLogbattlesListItem.slots.size();
            // Per-record defense slot counts come first, before the flattened slot columns.
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItemslotsSize);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            for (BarracksSlot defenseLogbattlesListItemslotsListItem : defenseLogbattlesListItem.slots) {
                int ordinal = defenseLogbattlesListItemslotsListItem.unitType.ordinal();
                // Unit type ordinals again make the UnitType constant order part of the format.
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
            }
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            for (BarracksSlot defenseLogbattlesListItemslotsListItem : defenseLogbattlesListItem.slots) {
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItemslotsListItem.level.intValue());
            }
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            for (BarracksSlot defenseLogbattlesListItemslotsListItem : defenseLogbattlesListItem.slots) {
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItemslotsListItem.count.intValue());
            }
        }
        // Closes the defense slots object.
        out.writeEnd();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, defenseLogbattlesListItem.revenged.booleanValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.defenderName);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.battleId.longValue());
        }
        out.write(16);
        // The defense attackerFlag object must have a non-null attackerFlag for every record.
        out.writeStart();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.attackerFlag.value);
        }
        out.writeEnd();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.attackerGuild);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.replayId.longValue());
        }
        out.write(16);
        // The defense defenderCounter object likewise needs a non-null defenderCounter for every
        // record.
        out.writeStart();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.defenderCounter.value);
        }
        out.writeEnd();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.defenderGuild);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.defenderLevel.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.attackerTrophies.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.lastUpdate.getTime());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, defenseLogbattlesListItem.revenge.booleanValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, defenseLogbattlesListItem.shielded.booleanValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, defenseLogbattlesListItem.terrain.intValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.seed.longValue());
        }
        out.write(16);
        out.writeStart();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            int ordinal = defenseLogbattlesListItem.attackerAppearance.gender.ordinal();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            int customizationsListSize = defenseLogbattlesListItem.attackerAppearance.customizations.size();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, customizationsListSize);
        }
        // A separate key-order map for defense attacker appearances, used in the same two passes.
        Map<java.lang.Object, java.lang.Object> customizationsKeysMap_2 = new HashMap<>();
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            customizationsKeysMap_2.put(defenseLogbattlesListItem.attackerAppearance.customizations, new ArrayList<java.lang.Object>());
            for (AvatarSlot defenseLogbattlesListItemattackerAppearancecustomizationsMapKeysKey : defenseLogbattlesListItem.attackerAppearance.customizations.keySet()) {
                int ordinal = defenseLogbattlesListItemattackerAppearancecustomizationsMapKeysKey.ordinal();
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
                ((List<AvatarSlot>) customizationsKeysMap_2.get(defenseLogbattlesListItem.attackerAppearance.customizations)).add(defenseLogbattlesListItemattackerAppearancecustomizationsMapKeysKey);
            }
        }
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            for (AvatarSlot defenseLogbattlesListItemattackerAppearancecustomizationsMapKeysKey : (List<AvatarSlot>) customizationsKeysMap_2.get(defenseLogbattlesListItem.attackerAppearance.customizations)) {
                // Writes defense attacker map values in their recorded key order.
                com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.attackerAppearance.customizations.get(defenseLogbattlesListItemattackerAppearancecustomizationsMapKeysKey));
            }
        }
        out.writeEnd();
        out.write(16);
        out.writeStart();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            int ordinal = defenseLogbattlesListItem.defenderAppearance.gender.ordinal();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            int customizationsListSize = defenseLogbattlesListItem.defenderAppearance.customizations.size();
            com.prirevik.grunt.core.io.GruntIO.writeInt(out, customizationsListSize);
        }
        // The key-order map for defense defender appearances.
        Map<java.lang.Object, java.lang.Object> customizationsKeysMap_3 = new HashMap<>();
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            customizationsKeysMap_3.put(defenseLogbattlesListItem.defenderAppearance.customizations, new ArrayList<java.lang.Object>());
            for (AvatarSlot defenseLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey : defenseLogbattlesListItem.defenderAppearance.customizations.keySet()) {
                int ordinal = defenseLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey.ordinal();
                com.prirevik.grunt.core.io.GruntIO.writeInt(out, ordinal);
                ((List<AvatarSlot>) customizationsKeysMap_3.get(defenseLogbattlesListItem.defenderAppearance.customizations)).add(defenseLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey);
            }
        }
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            for (AvatarSlot defenseLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey : (List<AvatarSlot>) customizationsKeysMap_3.get(defenseLogbattlesListItem.defenderAppearance.customizations)) {
                // The final value pass for defense defender maps.
                com.prirevik.grunt.core.io.GruntIO.writeString(out, defenseLogbattlesListItem.defenderAppearance.customizations.get(defenseLogbattlesListItemdefenderAppearancecustomizationsMapKeysKey));
            }
        }
        out.writeEnd();
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.attackerUid.longValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            com.prirevik.grunt.core.io.GruntIO.writeLong(out, defenseLogbattlesListItem.defenderUid.longValue());
        }
        out.write(16);
        for (AttackRecord defenseLogbattlesListItem : defenseLog.battles) {
            // recorded is the last defense column before the list and log objects close.
            com.prirevik.grunt.core.io.GruntIO.writeBoolean(out, defenseLogbattlesListItem.recorded.booleanValue());
        }
        out.writeEnd();
        // Closes defenseLog after its battles list.
        out.writeEnd();
        out.write(16);
        // userID and newReplays are plain tagged values after both logs, matching the last two
        // tags that readLogs tries.
        com.prirevik.grunt.core.io.GruntIO.writeLong(out, userID.longValue());
        out.write(16);
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, newReplays.intValue());
    }

    @Override
    public void writeCompact(com.prirevik.grunt.core.io.GruntOutputStream out) throws IOException {
        // Writes the marker layout that readLegacyLogs reads: the int 42 before each of the four
        // parts, in the same order that readLegacyLogs checks them.
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, 42);
        // The log's own writeCompact encodes its records. readLegacyLogs hands the same span to
        // BattleLog.readBattles.
        attackLog.writeCompact(out);
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, 42);
        // A second 42 marker separates the attack log from the defense log.
        defenseLog.writeCompact(out);
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, 42);
        // userID is unboxed here, so it must not be null.
        com.prirevik.grunt.core.io.GruntIO.writeLong(out, userID.longValue());
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, 42);
        // newReplays is the final int, after the fourth marker.
        com.prirevik.grunt.core.io.GruntIO.writeInt(out, newReplays.intValue());
    }

    @Override
    public String toString() {
        // Builds "BattleLogs [attackLog=..., defenseLog=..., userID=..., newReplays=...]". The
        // logs appear through their own toString, and a null field prints as "null" through
        // StringBuilder.append.
        StringBuilder sb = new StringBuilder();
        sb.append("attackLog=");
        sb.append(attackLog);
        sb.append(", ");
        sb.append("defenseLog=");
        sb.append(defenseLog);
        sb.append(", ");
        sb.append("userID=");
        sb.append(userID);
        sb.append(", ");
        sb.append("newReplays=");
        sb.append(newReplays);
        return "BattleLogs [" + sb + "]";
    }
}
