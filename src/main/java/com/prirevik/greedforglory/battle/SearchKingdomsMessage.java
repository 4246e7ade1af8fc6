package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Searches the kingdoms. */
public class SearchKingdomsMessage extends GruntMessage {
    public SearchKingdomsMessage() {
        super("SearchKingdoms1");
    }

    public SearchKingdomsMessage(GruntInputStream in) throws IOException {
        super("SearchKingdoms1", in);
        read(in);
    }
}
