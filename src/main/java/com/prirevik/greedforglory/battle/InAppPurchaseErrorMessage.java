/*
 * A fieldless message named InAppPurchaseError1. The stream constructor hands the stream to the
 * superclass first and then calls read on it.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** An in-app purchase that failed verification. */
public class InAppPurchaseErrorMessage extends GruntMessage {
    public InAppPurchaseErrorMessage() {
        super("InAppPurchaseError1");
    }

    public InAppPurchaseErrorMessage(GruntInputStream in) throws IOException {
        super("InAppPurchaseError1", in);
        read(in);
    }
}
