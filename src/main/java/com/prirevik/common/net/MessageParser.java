/*
 * Reads one GruntMessage from a GruntInputStream; read failures reach the caller as IOException.
 */
package com.prirevik.common.net;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Builds a message from its name and body; null for a name it does not know. */
public interface MessageParser {
    GruntMessage readMessage(GruntInputStream input) throws IOException;
}
