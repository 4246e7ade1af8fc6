/*
 * Names the side from which a bar's fill grows.
 */
package com.prirevik.greedforglory.attack;

/** The side a bar fills from. */
public enum BarFillMode {
    FILL_FROM_LEFT,
    FILL_FROM_RIGHT
}
