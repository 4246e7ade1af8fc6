/*
 * A completed-purchase message with no fields of its own. Its two constructors differ only in that
 * the stream one also calls read on the stream it was given.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Tells the server that an in-app purchase completed. */
public class IAPCompletePurchaseMessage extends GruntMessage {
    public IAPCompletePurchaseMessage() {
        super("IAPCompletePurchase1");
    }

    public IAPCompletePurchaseMessage(GruntInputStream in) throws IOException {
        super("IAPCompletePurchase1", in);
        read(in);
    }
}
