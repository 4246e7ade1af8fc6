/*
 * Reuses KingdomListMessage for its whole layout and adds only the name ListTopKingdomsResponse1.
 * The stream constructor makes no read call of its own.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a ListTopKingdoms1. */
public class ListTopKingdomsResponseMessage extends KingdomListMessage {

    public ListTopKingdomsResponseMessage() {
        super("ListTopKingdomsResponse1");
    }

    public ListTopKingdomsResponseMessage(GruntInputStream in) throws IOException {
        super("ListTopKingdomsResponse1", in);
    }
}
