/*
 * Encodes the GetAccountsResponse1 message, whose one field is an AccountList nested in a
 * start/end frame and filled by its own readFull and writeFull.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** The answer to a GetAccounts1: the accounts linked to this device. */
public class GetAccountsResponseMessage extends GruntMessage {
    public AccountList accounts = new AccountList();

    public GetAccountsResponseMessage() {
        super("GetAccountsResponse1");
    }

    public GetAccountsResponseMessage(GruntInputStream in) throws IOException {
        super("GetAccountsResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    in.readStart();
                    // A new list replaces the old one before reading; with no bytes or a RETURN,
                    // the existing list stays, a newly constructed AccountList on a new message.
                    accounts = new AccountList();
                    accounts.readFull(in);
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The 16 marker and the frame mirror what readFull expects.
        out.write(16);
        out.writeStart();
        accounts.writeFull(out);
        out.writeEnd();
    }
}
