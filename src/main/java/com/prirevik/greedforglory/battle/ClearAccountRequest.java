/*
 * Sends one account id as a single field marked by 16, and toString shows that same id.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** Asks the server to clear an account's third-party links to this device. */
public class ClearAccountRequest extends GruntMessage {
    public long accountId;

    public ClearAccountRequest() {
        super("ClearThirdPartyLinks1");
    }

    public ClearAccountRequest(GruntInputStream in) throws IOException {
        super("ClearThirdPartyLinks1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // An empty stream or a RETURN leaves accountId at 0, which toString then shows as is.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    accountId = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        out.write(16);
        GruntIO.writeLong(out, accountId);
    }

    @Override
    public String toString() {
        // Only accountId is named here. Any new field appears in this text only if it is added to
        // this string.
        return "ClearAccountRequest [accountId=" + accountId + "]";
    }
}
