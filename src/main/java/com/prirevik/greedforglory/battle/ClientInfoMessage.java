/*
 * Sends the saved account id and the client version as two fields marked by 16, id first.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** The login request: the saved account to log in to, and the client's version. */
public class ClientInfoMessage extends GruntMessage {
    /** The account id saved in preferences, -1 for a new player. */
    public long accountId = -1L;

    public String clientVersion = "";

    public ClientInfoMessage() {
        super("ClientInfo1");
    }

    public ClientInfoMessage(GruntInputStream in) throws IOException {
        super("ClientInfo1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // If the stream holds no fields, accountId keeps -1 rather than 0, so a bare message still
        // carries the new-player value. A stream that ends after the id leaves clientVersion
        // empty.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    accountId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    clientVersion = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The id goes first even when it is -1, so the reader always sees both fields in the same
        // order.
        out.write(16);
        GruntIO.writeLong(out, accountId);
        out.write(16);
        GruntIO.writeString(out, clientVersion);
    }
}
