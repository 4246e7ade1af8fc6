/*
 * Each constant's name completes the AVATAR_ITEMS_ title key of an item tab.
 */
package com.prirevik.greedforglory.battle2;

/** Where the avatar panel's items of a slot come from: owned (or free), bought with diamonds, or earned. */
public enum ItemSource {
    OWN, PURCHASE, EARN;
}
