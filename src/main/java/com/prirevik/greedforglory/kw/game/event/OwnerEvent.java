package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;
import com.prirevik.greedforglory.kw.GameException;

/**
 * 
 * Event carrying the error of a refused action
 *
 */
public class OwnerEvent extends GameEvent {

    private GameException exception;

    public OwnerEvent() {}

    public OwnerEvent(GameException exception) {
        this.setException(exception);
    }

    public GameException getException() {
        return this.exception;
    }

    public void setException(GameException exception) {
        this.exception = exception;
    }

    /** The error the player is shown. */
    public ErrorCode getMessageKey() {
        return this.exception.getErrorCode();
    }

    /**
     * Nulled so the pool does not keep the exception reachable.
     */
    @Override
    public void reset() {
        this.exception = null;
    }
}
