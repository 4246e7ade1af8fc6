/*
 * Answers a recommended-kingdoms request using the KingdomListMessage layout. Both constructors
 * only pass the name ListRecKingdomsResponse1 up, and the stream constructor calls nothing else.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a ListRecommendedKingdoms1. */
public class ListRecKingdomsResponseMessage extends KingdomListMessage {

    public ListRecKingdomsResponseMessage() {
        super("ListRecKingdomsResponse1");
    }

    public ListRecKingdomsResponseMessage(GruntInputStream in) throws IOException {
        super("ListRecKingdomsResponse1", in);
    }
}
