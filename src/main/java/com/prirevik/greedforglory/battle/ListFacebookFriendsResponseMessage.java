/*
 * Declares no fields and uses the name ListFacebookFriendsResponse1. The stream constructor hands
 * the stream to super and then calls read on it.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a ListFacebookFriends1. */
public class ListFacebookFriendsResponseMessage extends GruntMessage {
    public ListFacebookFriendsResponseMessage() {
        super("ListFacebookFriendsResponse1");
    }

    public ListFacebookFriendsResponseMessage(GruntInputStream in) throws IOException {
        super("ListFacebookFriendsResponse1", in);
        read(in);
    }
}
