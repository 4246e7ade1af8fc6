/*
 * Message named UnitDeath1 that declares no fields; the stream constructor passes the name and
 * stream up, then hands the stream to the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A unit's death in a battle. */
public class UnitDeathMessage extends GruntMessage {
    public UnitDeathMessage() {
        super("UnitDeath1");
    }

    public UnitDeathMessage(GruntInputStream in) throws IOException {
        super("UnitDeath1", in);
        read(in);
    }
}
