/*
 * Names the placement points for effect actions; ORIGIN is the only one.
 */
package com.prirevik.greedforglory.kw.combat;

/** Where on an entity an effect action is placed. */
public enum Anchor {
    ORIGIN
}
