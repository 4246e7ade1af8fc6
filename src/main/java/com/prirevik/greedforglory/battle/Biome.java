/*
 * Four map looks; their declaration order fixes each constant's ordinal.
 */
package com.prirevik.greedforglory.battle;

/** The look of a map: its ground, models and textures. */
public enum Biome {
    DEFAULT, CHARRED, DARK, WINTER;
}
