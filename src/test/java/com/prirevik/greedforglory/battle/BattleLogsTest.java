/*
 * Checks that BattleLogs messages read back in both byte layouts. The full write, read through
 * MessageFactory, reports V2 and must rewrite to identical bytes. A compact body, built from the
 * message name followed by writeCompact, reads back as V1 and must rewrite in that same layout.
 * check then compares the second record's fields after each read, so the order of records must
 * survive.
 */
package com.prirevik.greedforglory.battle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirevik.grunt.core.GruntVersion;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.Date;

import org.junit.jupiter.api.Test;

class BattleLogsTest {

    @Test
    void bothLayoutsReadBackAndWriteTheSameBytes() throws IOException {
        BattleLogs logs = new BattleLogs();
        logs.attackLog.battles.add(record(11L, "Ragnar", 3));
        logs.attackLog.battles.add(record(12L, "Freya", 1));
        logs.userID = 77L;
        // newReplays is not checked field by field; the byte comparisons are what cover it.
        logs.newReplays = 2;

        byte[] full = write(logs);
        BattleLogs fullBack = read(full);
        assertEquals(GruntVersion.V2, fullBack.getVersion());
        assertArrayEquals(full, write(fullBack));
        check(fullBack);

        // A body that starts with the int 42 is the compact layout, and is written back as such.
        GruntOutputStream out = new GruntOutputStream();
        GruntIO.writeString(out, logs.getName());
        logs.writeCompact(out);
        byte[] compact = out.toByteArray();
        BattleLogs compactBack = read(compact);
        assertEquals(GruntVersion.V1, compactBack.getVersion());
        assertArrayEquals(compact, write(compactBack));
        check(compactBack);
    }

    /**
     * Only the attacker id, name and stars vary between records; the flag and hat are derived from
     * them, so the second record must read back as flag-12 and HAT_1.
     */
    private static AttackRecord record(long attackerId, String attackerName, int stars) {
        AttackRecord record = new AttackRecord();
        record.attackerId = attackerId;
        record.defenderId = 5L;
        record.attackerName = attackerName;
        record.stars = stars;
        // A fixed timestamp keeps the written bytes the same on every run.
        record.timestamp = new Date(1_500_000_000_000L);
        record.victory = true;
        record.shielded = true;
        BarracksSlot slot = new BarracksSlot();
        slot.unitType = UnitType.KINGDOM_FLAG;
        slot.level = 2;
        slot.count = 6;
        record.slots.add(slot);
        record.attackerFlag.value = "flag-" + attackerId;
        record.attackerAppearance.gender = Gender.FEMALE;
        record.attackerAppearance.customizations.put(AvatarSlot.HAT, "HAT_" + stars);
        return record;
    }

    /**
     * The defense log was never filled, so it must read back empty in both layouts.
     */
    private static void check(BattleLogs logs) {
        assertEquals(2, logs.attackLog.battles.size());
        assertEquals(0, logs.defenseLog.battles.size());
        assertEquals(77L, logs.userID.longValue());
        AttackRecord second = logs.attackLog.battles.get(1);
        assertEquals(12L, second.attackerId.longValue());
        assertEquals("Freya", second.attackerName);
        assertEquals(1, second.stars.intValue());
        assertEquals(UnitType.KINGDOM_FLAG, second.slots.get(0).unitType);
        assertEquals(6, second.slots.get(0).count.intValue());
        assertEquals("flag-12", second.attackerFlag.value);
        assertEquals(Gender.FEMALE, second.attackerAppearance.gender);
        assertEquals("HAT_1", second.attackerAppearance.customizations.get(AvatarSlot.HAT));
    }

    private static byte[] write(BattleLogs logs) throws IOException {
        GruntOutputStream out = new GruntOutputStream();
        logs.write(out);
        return out.toByteArray();
    }

    private static BattleLogs read(byte[] bytes) throws IOException {
        // readMessage chooses the type from the stream, and the cast assumes BattleLogs comes
        // back.
        return (BattleLogs) MessageFactory.getInstance().readMessage(new GruntInputStream(bytes));
    }
}
