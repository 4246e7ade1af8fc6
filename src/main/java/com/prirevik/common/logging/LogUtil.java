/*
 * Names each Log after its caller, found by walking the stack, so callers need not pass their own
 * class.
 */
package com.prirevik.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Gives each class its commons-logging Log. */
public final class LogUtil {
    /**
     * RETAIN_CLASS_REFERENCE is required by getCallerClass, which throws
     * UnsupportedOperationException without it.
     */
    private static final StackWalker walker = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private LogUtil() {
    }

    /** The Log named after the class whose code calls this method. */
    public static Log getLog() {
        return LogFactory.getLog(walker.getCallerClass());
    }
}
