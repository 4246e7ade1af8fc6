package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the player that troops were donated. */
public class TroopsDonatedMessage extends GruntMessage {
    public TroopsDonatedMessage() {
        super("TroopsDonated1");
    }

    public TroopsDonatedMessage(GruntInputStream in) throws IOException {
        super("TroopsDonated1", in);
        read(in);
    }
}
