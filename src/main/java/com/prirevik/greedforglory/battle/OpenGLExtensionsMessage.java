/*
 * Defines a fieldless message named OpenGLExtensions1. Building it from a stream runs the
 * superclass constructor with that name, then calls the inherited read.
 */
package com.prirevik.greedforglory.battle;

import com.prirevik.grunt.core.GruntMessage;
import com.prirevik.grunt.core.io.GruntInputStream;

import java.io.IOException;

/** Reports the device's OpenGL extensions. */
public class OpenGLExtensionsMessage extends GruntMessage {
    public OpenGLExtensionsMessage() {
        super("OpenGLExtensions1");
    }

    public OpenGLExtensionsMessage(GruntInputStream in) throws IOException {
        super("OpenGLExtensions1", in);
        read(in);
    }
}
