/*
 * Encodes the GetLevel1 message, carrying one level id string behind a 16 marker; readFull reads
 * it back only when bytes remain and readField gives READ.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks the server for a campaign level. */
public class GetLevelMessage extends GruntMessage {
    public String levelId = "";

    public GetLevelMessage() {
        super("GetLevel1");
    }

    public GetLevelMessage(GruntInputStream in) throws IOException {
        super("GetLevel1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // Otherwise levelId keeps its initial value.
                    levelId = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The marker must precede the string, because readFull consumes it through readField
        // before calling readString.
        out.write(16);
        GruntIO.writeString(out, levelId);
    }
}
