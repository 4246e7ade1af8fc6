/*
 * Reports one currency and its new amount as ResourceUpdate1. Both writeFull and readFull handle
 * the resource first and the amount second, each behind a 16 marker, so the two methods must keep
 * the same order.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntIO;
import com.prirevik.grunt.core.io.GruntInputStream;
import com.prirevik.grunt.core.io.GruntOutputStream;

import java.io.IOException;

/** A change of the player's resources. */
public class ResourceUpdateMessage extends GruntMessage {
    /**
     * Which currency amount belongs to; GOLD until a READ replaces it.
     */
    public ResourceType resource = ResourceType.GOLD;

    /** The player's amount of the resource now. */
    public int amount;

    public ResourceUpdateMessage() {
        super("ResourceUpdate1");
    }

    public ResourceUpdateMessage(GruntInputStream in) throws IOException {
        super("ResourceUpdate1", in);
        read(in);
    }

    @Override
    public void readFull(GruntInputStream in) throws IOException {
        // The resource is read only when bytes remain and readField answers READ; on a RETURN,
        // amount is never read and stays 0.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    resource = GruntIO.readEnum(in, ResourceType.class);
                    break;
                case RETURN:
                    return;
            }
        // With nothing left after the resource, amount keeps its previous value, 0 for a fresh
        // message.
        if (in.available() != 0)
            switch (readField(16, in)) {
                case READ:
                    amount = GruntIO.readInt(in);
                    break;
                case RETURN:
                    return;
            }
    }

    @Override
    public void writeFull(GruntOutputStream out) throws IOException {
        // The enum goes first and the int second; readFull depends on exactly this order.
        out.write(16);
        GruntIO.writeEnum(out, resource);
        out.write(16);
        GruntIO.writeInt(out, amount);
    }
}
