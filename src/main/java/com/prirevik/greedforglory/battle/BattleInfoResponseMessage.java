/*
 * Pairs a battle id with a nested FindMatchResponseMessage. readFull takes the id and then the
 * nested message in that fixed order, and writeFull emits them the same way, so the two methods
 * must change together.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/**
 * The server's answer to a BattleInfoRequest1: the battle's id and the battle, the defender's
 * village and the battle's terms as a match has them.
 */
public class BattleInfoResponseMessage extends GruntMessage {
    public long battleId;

    /**
     * Starts as an empty match so writeFull has an object to write. readFull replaces it with a
     * fresh object rather than refilling this one.
     */
    public FindMatchResponseMessage battle = new FindMatchResponseMessage();

    public BattleInfoResponseMessage() {
        super("BattleInfoResponse1");
    }

    public BattleInfoResponseMessage(GruntInputStream in) throws IOException {
        super("BattleInfoResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // A stream that ends or returns here leaves both battleId and battle at their defaults.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    battleId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        // The nested message sits between readStart and readEnd, mirroring writeStart and writeEnd
        // in writeFull. Dropping either pair would leave reader and writer out of step.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    battle = new FindMatchResponseMessage();
                    battle.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeLong(out, battleId);
        out.write(16);
        out.writeStart();
        battle.writeFull(out);
        out.writeEnd();
    }
}
