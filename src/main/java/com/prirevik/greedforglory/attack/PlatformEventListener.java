/*
 * One callback that receives the event as a raw string.
 */
package com.prirevik.greedforglory.attack;

/** Told of an event the platform hands to the game, such as a link the game was opened with. */
public interface PlatformEventListener {
    void onPlatformEvent(String event);
}
