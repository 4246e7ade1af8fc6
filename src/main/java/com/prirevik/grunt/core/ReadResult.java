package com.prirevik.grunt.core;

/** What GruntMessage.readField found in front of a field. */
public enum ReadResult {
    /** The expected tag: the field's value follows. */
    READ,
    /** The field was written as absent: nothing follows, it keeps its default. */
    SKIP,
    /** Neither: nothing more of this message follows. */
    RETURN
}
