/*
 * Bundles two nested messages, the match and the snapshot, each written after the value 16 with
 * writeStart and writeEnd around the nested writeFull. readFull mirrors this with readStart, a
 * fresh instance's readFull and readEnd, in the same order, and stops when the stream runs out or
 * readField answers RETURN.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/**
 * The answer to a ViewBattle1: the recorded battle. The defender's village and the battle's terms
 * (with its seed) as the attacker was matched into them, and the attacking client's snapshot of
 * it: the attacker's army and storage room, and the battle's record (its deployments and its end).
 */
public class ViewBattleResponseMessage extends GruntMessage {
    public FindMatchResponseMessage match = new FindMatchResponseMessage();

    public AttackSnapshotMessage snapshot = new AttackSnapshotMessage();

    public ViewBattleResponseMessage() {
        super("ViewBattleResponse1");
    }

    public ViewBattleResponseMessage(GruntInputStream in) throws IOException {
        super("ViewBattleResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A fresh instance means that nested fields the stream omits take their
                    // defaults instead of values from a previously read match.
                    match = new FindMatchResponseMessage();
                    match.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    snapshot = new AttackSnapshotMessage();
                    snapshot.readFull(in);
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
        // Both nested messages must be non-null here; each field initializer supplies one, and
        // readFull only ever replaces them with new instances.
        match.writeFull(out);
        out.writeEnd();
        out.write(16);
        out.writeStart();
        snapshot.writeFull(out);
        out.writeEnd();
    }
}
