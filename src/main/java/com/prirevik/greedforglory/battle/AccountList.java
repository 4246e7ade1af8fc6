/*
 * Message named ExistingUserInfos1 holding a list of AccountInfo entries. The list is written as
 * one bracketed block: a start mark, the count, each entry's fields, then an end mark, and
 * readFull reads it back the same way. Entries use their own readFull and writeFull directly, so
 * each entry's fields sit inside the list's bracket.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The accounts linked to this device. */
public class AccountList extends GruntMessage {
    public List<AccountInfo> accounts = new ArrayList<>();

    public AccountList() {
        super("ExistingUserInfos1");
    }

    public AccountList(GruntInputStream in) throws IOException {
        super("ExistingUserInfos1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If the stream is empty the list stays the empty one made at construction.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    // readStart and readEnd must pair with writeStart and writeEnd in writeFull
                    // around the whole list.
                    in.readStart();
                    int accountsSize = GruntIO.readSize(in);
                    // A fresh list replaces the old one, so reading twice does not add to earlier
                    // entries.
                    accounts = new ArrayList<>(accountsSize);
                    for (int i = 0; i < accountsSize; i++) {
                        AccountInfo item = new AccountInfo();
                        item.readFull(in);
                        accounts.add(item);
                    }
                    in.readEnd();
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        out.writeStart();
        // The count is written with writeInt and read back with readSize; both sides must agree on
        // this.
        GruntIO.writeInt(out, accounts.size());
        for (AccountInfo item : accounts) {
            item.writeFull(out);
        }
        out.writeEnd();
    }
}
