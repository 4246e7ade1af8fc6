/*
 * A Skirmish1 message declaring no fields; its content is only what GruntMessage manages.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A skirmish. */
public class SkirmishMessage extends GruntMessage {
    public SkirmishMessage() {
        super("Skirmish1");
    }

    public SkirmishMessage(GruntInputStream in) throws IOException {
        super("Skirmish1", in);
        read(in);
    }
}
