/*
 * Declares the message named "AmazonVerificationRequest1", which has no fields of its own: both
 * constructors only pass the name to the base class, and the stream one then calls the inherited
 * read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks the server to verify an Amazon store purchase. */
public class AmazonVerificationRequestMessage extends GruntMessage {
    public AmazonVerificationRequestMessage() {
        super("AmazonVerificationRequest1");
    }

    public AmazonVerificationRequestMessage(GruntInputStream in) throws IOException {
        super("AmazonVerificationRequest1", in);
        read(in);
    }
}
