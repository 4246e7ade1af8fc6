package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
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

    /** The error the player is shown. */
    public ErrorCode getMessageKey() {
        return this.owner.getErrorCode();
    }

    /**
     * Nulled so the pool does not keep the owner object reachable.
     */
    @Override
    public void reset() {
        this.owner = null;
    }
}
