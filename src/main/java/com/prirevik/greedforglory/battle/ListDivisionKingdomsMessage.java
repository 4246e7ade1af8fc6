/*
 * A fieldless request named ListDivisionKingdoms1. The stream constructor calls read on its input
 * after super.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the kingdoms of a division. */
public class ListDivisionKingdomsMessage extends GruntMessage {
    public ListDivisionKingdomsMessage() {
        super("ListDivisionKingdoms1");
    }

    public ListDivisionKingdomsMessage(GruntInputStream in) throws IOException {
        super("ListDivisionKingdoms1", in);
        read(in);
    }
}
