/*
 * A fieldless message under the name InAppPurchaseVerified1. Building it from a stream calls read
 * after the superclass constructor has taken the same stream.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** An in-app purchase verified. */
public class InAppPurchaseVerifiedMessage extends GruntMessage {
    public InAppPurchaseVerifiedMessage() {
        super("InAppPurchaseVerified1");
    }

    public InAppPurchaseVerifiedMessage(GruntInputStream in) throws IOException {
        super("InAppPurchaseVerified1", in);
        read(in);
    }
}
