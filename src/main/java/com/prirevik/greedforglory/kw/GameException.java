package com.prirevik.greedforglory.kw;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;

/**
 * A player action the rules refuse, with the error the player is shown.
 */
public class GameException extends RuntimeException {

    private final ErrorCode errorCode;

    public GameException(ErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    /** value is the amount the error is about, such as the level needed. */
    public GameException(ErrorCode errorCode, int value) {
        super(errorCode.name() + " " + value);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
