/*
 * Carries one kingdom member row as its only field. writeFull emits the marker 16, then the
 * PlayerRowMessage inside a writeStart/writeEnd frame, and readFull undoes the same steps in the
 * same order. A message read from an empty stream keeps the blank row built by the field
 * initializer.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A kingdom member, in answer to a ListKingdomMembers1. */
public class ListKingdomMembersResponseMessage extends GruntMessage {
    public PlayerRowMessage member = new PlayerRowMessage();

    public ListKingdomMembersResponseMessage() {
        super("ListKingdomMembersResponse1");
    }

    public ListKingdomMembersResponseMessage(GruntInputStream in) throws IOException {
        super("ListKingdomMembersResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The row is read only while the stream has data and readField answers READ. A fresh
        // PlayerRowMessage is built first, so nothing from an earlier read survives.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    member = new PlayerRowMessage();
                    member.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // member is dereferenced without a check, so it must not be null at write time.
        member.writeFull(out);
        out.writeEnd();
    }
}
