/*
 * A RequestBattleLogs1 message that carries no fields of its own: one constructor makes an empty
 * request, the other reads one through the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the player's battle logs. */
public class RequestBattleLogsMessage extends GruntMessage {
    public RequestBattleLogsMessage() {
        super("RequestBattleLogs1");
    }

    public RequestBattleLogsMessage(GruntInputStream in) throws IOException {
        super("RequestBattleLogs1", in);
        read(in);
    }
}
