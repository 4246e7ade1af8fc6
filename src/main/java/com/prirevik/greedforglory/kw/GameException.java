/*
 * Carries an ErrorCode and an optional amount in an unchecked exception whose message joins the
 * code's name and the amount.
 */
package com.prirevik.greedforglory.kw;

import com.prirevik.greedforglory.assets.ErrorCodes.ErrorCode;

/**
 * A player action the rules refuse, with the error the player is shown.
 */
public class GameException extends RuntimeException {

    private final ErrorCode errorCode;
    private final int value;

    public GameException(ErrorCode errorCode) {
        // Passes -1 as the amount, so a code used this way gets a message of its name followed by
        // " -1".
        this(errorCode, -1);
    }

    /** value is the amount the error is about, such as the level needed. */
    public GameException(ErrorCode errorCode, int value) {
        // For example, a code given with 5 has its name followed by " 5" as the exception's
        // message.
        super(errorCode.name() + " " + value);
        this.errorCode = errorCode;
        this.value = value;
    }

    /** The amount the error is about, -1 when it names none. */
    public int getValue() {
        return value;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
