/*
 * Declares no fields and overrides neither readFull nor writeFull, so everything it carries comes
 * from GruntMessage. The stream constructor calls the inherited read after super.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a ListTopPlayers1. */
public class ListTopPlayersResponseMessage extends GruntMessage {
    public ListTopPlayersResponseMessage() {
        super("ListTopPlayersResponse1");
    }

    public ListTopPlayersResponseMessage(GruntInputStream in) throws IOException {
        super("ListTopPlayersResponse1", in);
        read(in);
    }
}
