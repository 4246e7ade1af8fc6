/*
 * Message named "RequestWarBattleLogs1" with no fields of its own; the no-argument constructor
 * builds it for sending, the stream constructor rebuilds it from received data.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the battle logs of a war. */
public class RequestWarBattleLogsMessage extends GruntMessage {
    public RequestWarBattleLogsMessage() {
        super("RequestWarBattleLogs1");
    }

    public RequestWarBattleLogsMessage(GruntInputStream in) throws IOException {
        super("RequestWarBattleLogs1", in);
        read(in);
    }
}
