/*
 * Message named UserInfoResponse1 with an account's id, name and town center level. writeFull
 * writes the three fields in a fixed order, each after the same marker value, and readFull reads
 * them back in that order. Reading stops early when the stream runs out or readField returns
 * RETURN, and any field not reached keeps its default.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** One account that this device can sign in as. */
public class AccountInfo extends GruntMessage {
    /**
     * Boxed; writeFull unboxes it, so it must not be null at write time.
     */
    public Long id = 0L;

    public String name = "";

    public int townCenterLevel;

    public AccountInfo() {
        super("UserInfoResponse1");
    }

    public AccountInfo(GruntInputStream in) throws IOException {
        super("UserInfoResponse1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // Each block reads one field only while bytes remain, so a shorter message leaves later
        // fields at their defaults.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    id = GruntIO.readLong(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    name = GruntIO.readString(in);
                    break;
                case RETURN:
                    return;
            }
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    townCenterLevel = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The write order id, name, level must match the read order above, or fields land in the
        // wrong places.
        out.write(16);
        GruntIO.writeLong(out, id.longValue());
        out.write(16);
        GruntIO.writeString(out, name);
        out.write(16);
        GruntIO.writeInt(out, townCenterLevel);
    }
}
