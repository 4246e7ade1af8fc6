/*
 * A StoreItem1 message without fields of its own; its content is only what GruntMessage handles.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** An item of the store. */
public class StoreItemMessage extends GruntMessage {
    public StoreItemMessage() {
        super("StoreItem1");
    }

    public StoreItemMessage(GruntInputStream in) throws IOException {
        super("StoreItem1", in);
        read(in);
    }
}
