/*
 * Names the DownloadTime1 message and declares no fields of its own; the stream constructor hands
 * the stream to read after the superclass takes the name.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** How long the client took to download its data. */
public class DownloadTimeMessage extends GruntMessage {
    public DownloadTimeMessage() {
        super("DownloadTime1");
    }

    public DownloadTimeMessage(GruntInputStream in) throws IOException {
        super("DownloadTime1", in);
        read(in);
    }
}
