/*
 * Lists the avatar slots; each constant's name also forms a localization key.
 */
package com.prirevik.greedforglory.battle2;

/** The avatar's item slots as the avatar panel offers them: the hat, the accessory and the VIP accessory. */
public enum SlotType {
    HATS, EXTRA, VIP_EXTRA;
}
