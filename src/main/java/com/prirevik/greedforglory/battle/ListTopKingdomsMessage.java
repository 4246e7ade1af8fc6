/*
 * Defines a request for the top kingdoms with no fields of its own. The stream constructor runs
 * the superclass constructor, then the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the top kingdoms. */
public class ListTopKingdomsMessage extends GruntMessage {
    public ListTopKingdomsMessage() {
        super("ListTopKingdoms1");
    }

    public ListTopKingdomsMessage(GruntInputStream in) throws IOException {
        super("ListTopKingdoms1", in);
        read(in);
    }
}
