/*
 * Names the GetAccounts1 message with no fields of its own; both constructors give the superclass
 * that name, and the stream one then calls read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Asks for the accounts linked to this device. */
public class GetAccountsMessage extends GruntMessage {
    public GetAccountsMessage() {
        super("GetAccounts1");
    }

    public GetAccountsMessage(GruntInputStream in) throws IOException {
        super("GetAccounts1", in);
        read(in);
    }
}
