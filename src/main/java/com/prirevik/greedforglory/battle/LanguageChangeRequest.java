/*
 * A request holding one string, the chosen language, sent under the name SetLanguage1 as a single
 * marked field.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Tells the server the language the player chose. */
public class LanguageChangeRequest extends GruntMessage {
    /** The language code. */
    public String language = "";

    public LanguageChangeRequest() {
        super("SetLanguage1");
    }

    public LanguageChangeRequest(GruntInputStream in) throws IOException {
        super("SetLanguage1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // With an empty stream, or a RETURN from readField, language keeps its current value,
        // which is the empty string on a new message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    language = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The marker byte precedes the string, mirroring the readField(16, in) check on the
        // reading side.
        out.write(16);
        GruntIO.writeString(out, language);
    }
}
