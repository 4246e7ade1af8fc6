/*
 * Holds nothing beyond what GruntMessage keeps. It is built empty under IAPVerificationRequest1,
 * or from a stream, in which case read is called right after the superclass constructor.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks the server to verify an in-app purchase. */
public class IAPVerificationRequestMessage extends GruntMessage {
    public IAPVerificationRequestMessage() {
        super("IAPVerificationRequest1");
    }

    public IAPVerificationRequestMessage(GruntInputStream in) throws IOException {
        super("IAPVerificationRequest1", in);
        read(in);
    }
}
