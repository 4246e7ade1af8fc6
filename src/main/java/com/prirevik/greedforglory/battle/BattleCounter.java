/*
 * Holds one string, the flag's id, and moves it over the stream as a single field marked by the
 * byte 16. readFull and writeFull must agree on that one field.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A kingdom flag as a battle record carries it: the flag's id, nested in AttackRecord. */
public class BattleCounter extends GruntMessage {
    public String value = "";

    /** Only ever nested in another message, so its name is never written. */
    public BattleCounter() {
        super("BattleCounter1");
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // An empty stream or a RETURN leaves value as it was, the empty string by default. Any
        // other result from readField also skips the read.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    value = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The field is always written, even when value is empty, so a reader always finds it.
        out.write(16);
        GruntIO.writeString(out, value);
    }
}
