package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the members of a kingdom. */
public class ListKingdomMembersMessage extends GruntMessage {
    public ListKingdomMembersMessage() {
        super("ListKingdomMembers1");
    }

    public ListKingdomMembersMessage(GruntInputStream in) throws IOException {
        super("ListKingdomMembers1", in);
        read(in);
    }
}
