/*
 * Names the FacebookUserInfo1 message with no fields of its own; the stream constructor passes the
 * same name to the superclass before calling read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The player's Facebook account. */
public class FacebookUserInfoMessage extends GruntMessage {
    public FacebookUserInfoMessage() {
        super("FacebookUserInfo1");
    }

    public FacebookUserInfoMessage(GruntInputStream in) throws IOException {
        super("FacebookUserInfo1", in);
        read(in);
    }
}
