/*
 * A SurrenderWar1 message that declares no fields, so it carries only what GruntMessage covers.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Surrenders a war. */
public class SurrenderWarMessage extends GruntMessage {
    public SurrenderWarMessage() {
        super("SurrenderWar1");
    }

    public SurrenderWarMessage(GruntInputStream in) throws IOException {
        super("SurrenderWar1", in);
        read(in);
    }
}
