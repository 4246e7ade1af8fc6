/*
 * A RequestInAppPurchaseForVerify1 message with no fields declared here. Sending uses the
 * no-argument constructor, and receiving passes the stream to the superclass and then to the
 * inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks the server to verify an in-app purchase. */
public class RequestInAppPurchaseForVerifyMessage extends GruntMessage {
    public RequestInAppPurchaseForVerifyMessage() {
        super("RequestInAppPurchaseForVerify1");
    }

    public RequestInAppPurchaseForVerifyMessage(GruntInputStream in) throws IOException {
        super("RequestInAppPurchaseForVerify1", in);
        read(in);
    }
}
