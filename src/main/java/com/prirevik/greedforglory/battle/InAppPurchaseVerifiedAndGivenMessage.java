/*
 * Declares no fields, so all its content is whatever GruntMessage handles. The name
 * InAppPurchaseVerifiedAndGiven1 is passed by both constructors, and the stream one also calls
 * read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** An in-app purchase verified and given to the player. */
public class InAppPurchaseVerifiedAndGivenMessage extends GruntMessage {
    public InAppPurchaseVerifiedAndGivenMessage() {
        super("InAppPurchaseVerifiedAndGiven1");
    }

    public InAppPurchaseVerifiedAndGivenMessage(GruntInputStream in) throws IOException {
        super("InAppPurchaseVerifiedAndGiven1", in);
        read(in);
    }
}
