package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** A change of the player's kingdom. */
public class UserKingdomUpdateMessage extends GruntMessage {
    public UserKingdomUpdateMessage() {
        super("UserKingdomUpdate1");
    }

    public UserKingdomUpdateMessage(GruntInputStream in) throws IOException {
        super("UserKingdomUpdate1", in);
        read(in);
    }
}
