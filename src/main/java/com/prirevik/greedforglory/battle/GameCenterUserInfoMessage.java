/*
 * Names the GameCenterUserInfo1 message and declares no fields of its own; the stream constructor
 * passes that name and the stream upward, then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The player's Game Center account. */
public class GameCenterUserInfoMessage extends GruntMessage {
    public GameCenterUserInfoMessage() {
        super("GameCenterUserInfo1");
    }

    public GameCenterUserInfoMessage(GruntInputStream in) throws IOException {
        super("GameCenterUserInfo1", in);
        read(in);
    }
}
