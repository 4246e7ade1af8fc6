package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A snapshot of an attack in progress. */
public class AttackSnapshotMessage extends GruntMessage {
    public AttackSnapshotMessage() {
        super("AttackSnapshot1");
    }

    public AttackSnapshotMessage(GruntInputStream in) throws IOException {
        super("AttackSnapshot1", in);
        read(in);
    }
}
