/*
 * The answer message declares no fields of its own. Both constructors use
 * ListDivisionKingdomsResponse1, and only the stream one calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a ListDivisionKingdoms1. */
public class ListDivisionKingdomsResponseMessage extends GruntMessage {
    public ListDivisionKingdomsResponseMessage() {
        super("ListDivisionKingdomsResponse1");
    }

    public ListDivisionKingdomsResponseMessage(GruntInputStream in) throws IOException {
        super("ListDivisionKingdomsResponse1", in);
        read(in);
    }
}
