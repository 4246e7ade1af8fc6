/*
 * The reply to SearchKingdoms1, named SearchKingdomsResponse1; all of its content and reading come
 * from KingdomListMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a SearchKingdoms1. */
public class SearchKingdomsResponseMessage extends KingdomListMessage {

    public SearchKingdomsResponseMessage() {
        super("SearchKingdomsResponse1");
    }

    /**
     * Passes the stream on to the KingdomListMessage constructor and does no reading of its own
     * here.
     */
    public SearchKingdomsResponseMessage(GruntInputStream in) throws IOException {
        super("SearchKingdomsResponse1", in);
    }
}
