/*
 * Sends a single search string under the name SearchKingdoms1. writeFull writes a 16 marker and
 * the query, and readFull reads them back; the answer type is SearchKingdomsResponseMessage.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.io.GruntOutputStream;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Searches the kingdoms. */
public class SearchKingdomsMessage extends GruntMessage {
    /** Part of the kingdom's name. */
    public String query = "";

    public SearchKingdomsMessage() {
        super("SearchKingdoms1");
    }

    public SearchKingdomsMessage(GruntInputStream in) throws IOException {
        super("SearchKingdoms1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // query changes only on a READ answer; an empty stream or a RETURN leaves it as the empty
        // string.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    query = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The marker must come before the string, because readFull asks readField before it reads
        // the text.
        out.write(16);
        GruntIO.writeString(out, query);
    }
}
