package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** The answer to a GetAccounts1. */
public class GetAccountsResponseMessage extends GruntMessage {
    public GetAccountsResponseMessage() {
        super("GetAccountsResponse1");
    }

    public GetAccountsResponseMessage(GruntInputStream in) throws IOException {
        super("GetAccountsResponse1", in);
        read(in);
    }
}
