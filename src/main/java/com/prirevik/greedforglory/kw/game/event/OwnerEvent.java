package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.GameException;

/**
 * 
 * Event for ownership
 *
 */
public class OwnerEvent extends GameEvent {

    private GameException owner;

    public OwnerEvent() {}

    public OwnerEvent(GameException owner) {
        this.setOwner(owner);
    }

    public GameException getOwner() {
        return this.owner;
    }

    public void setOwner(GameException owner) {
        this.owner = owner;
    }

    /**
     * Nulled so the pool does not keep the owner object reachable.
     */
    @Override
    public void reset() {
        this.owner = null;
    }
}
