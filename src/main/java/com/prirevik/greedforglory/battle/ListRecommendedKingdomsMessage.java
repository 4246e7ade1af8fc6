/*
 * Defines a request with no fields of its own. The stream constructor lets the superclass take the
 * name and stream, then hands the stream to the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for kingdoms recommended to the player. */
public class ListRecommendedKingdomsMessage extends GruntMessage {
    public ListRecommendedKingdomsMessage() {
        super("ListRecommendedKingdoms1");
    }

    public ListRecommendedKingdomsMessage(GruntInputStream in) throws IOException {
        super("ListRecommendedKingdoms1", in);
        read(in);
    }
}
