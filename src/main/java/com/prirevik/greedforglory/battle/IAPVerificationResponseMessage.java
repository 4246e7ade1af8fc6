/*
 * The verification answer declares no fields. Both constructors pass the name
 * IAPVerificationResponse1, and only the stream constructor goes on to call read on its input.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The server's answer to an in-app purchase verification. */
public class IAPVerificationResponseMessage extends GruntMessage {
    public IAPVerificationResponseMessage() {
        super("IAPVerificationResponse1");
    }

    public IAPVerificationResponseMessage(GruntInputStream in) throws IOException {
        super("IAPVerificationResponse1", in);
        read(in);
    }
}
