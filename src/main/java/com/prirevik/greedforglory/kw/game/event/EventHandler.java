package com.prirevik.greedforglory.kw.game.event;

/**
 * Interface for dealing with new event data
 */
public interface EventHandler<E extends GameEvent> {
    /**
     * Called synchronously during delivery; the event may be reused once this returns.
     */
    void handle(E event);
}
