/*
 * Names the FindMatch1 message and declares no fields; both constructors use that name, and the
 * stream one then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks the server for an opponent to attack. */
public class FindMatchMessage extends GruntMessage {
    public FindMatchMessage() {
        super("FindMatch1");
    }

    public FindMatchMessage(GruntInputStream in) throws IOException {
        super("FindMatch1", in);
        read(in);
    }
}
