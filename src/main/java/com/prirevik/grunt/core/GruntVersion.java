/*
 * Records which body layout a message used, so it is written back the same way.
 */
package com.prirevik.grunt.core;

/**
 * Layout a message was read in, and is written in again. V1 is the compact layout that starts with
 * the int marker 42; V2 is the field-tagged layout that starts with the byte 43.
 */
public enum GruntVersion {
    V1,
    V2
}
