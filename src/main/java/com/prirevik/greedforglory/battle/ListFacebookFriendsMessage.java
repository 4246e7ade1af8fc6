/*
 * A fieldless request under ListFacebookFriends1. Building it from a stream calls read after the
 * superclass constructor.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the player's Facebook friends. */
public class ListFacebookFriendsMessage extends GruntMessage {
    public ListFacebookFriendsMessage() {
        super("ListFacebookFriends1");
    }

    public ListFacebookFriendsMessage(GruntInputStream in) throws IOException {
        super("ListFacebookFriends1", in);
        read(in);
    }
}
